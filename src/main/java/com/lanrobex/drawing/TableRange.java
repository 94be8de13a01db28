/*
 * Range on the cell tree that also moves pendingCount of span to or from the table entry one
 * position before start: applyTo subtracts it after the base apply, and writeTo adds it back
 * before the base write.
 */
package com.lanrobex.drawing;

import junit.framework.Assert;

public final class TableRange
        extends BaseRange {

    /**
     * At zero, the table entry is left untouched.
     */
    public int pendingCount = 0;

    public TableRange(final int theOne, final int theOther) {
        super(theOne, theOther);
    }

    @Override
    public final void applyTo(final EditablePositionalList dst) {
        super.applyTo(dst);
        if (pendingCount > 0) {
            PositionIterator li = dst.listIterator(start - 1);
            // Both directions assert that an entry starts exactly at start-1 and has its own table
            // properties.
            Assert.assertEquals(start - 1, li.offset());
            TableElementProps table = (TableElementProps) li.next();
            Assert.assertTrue(table.hasOwnProperties(PropertySetKind.tableProperties));
            int span = table.getEffectiveSpan();
            // The reduced span must stay above zero.
            Assert.assertTrue(span - pendingCount > 0);
            table.setSpan(span - pendingCount);
        }
    }

    @Override
    public final void writeTo(final EditablePositionalList dst) {
        if (pendingCount > 0) {
            PositionIterator li = dst.listIterator(start - 1);
            Assert.assertEquals(start - 1, li.offset());
            TableElementProps table = (TableElementProps) li.next();
            Assert.assertTrue(table.hasOwnProperties(PropertySetKind.tableProperties));
            int span = table.getEffectiveSpan();
            table.setSpan(span + pendingCount);
        }

        super.writeTo(dst);
    }
}
