/*
 * Range whose optional mark element is held first in the element list and belongs one position
 * before start: applyTo inserts it at start-1 before the base apply, and writeTo removes start-1
 * to start before the base write.
 */
package com.lanrobex.drawing;

public final class MarkedRange extends BaseRange {

    /**
     * Reset together with the elements by clear.
     */
    public boolean hasMark = false;
    public MarkedRange(final int theOne, final int theOther) {
        super(theOne, theOther);
    }

    @Override
    public final void clear() {
        super.clear();
        hasMark = false;
    }

    @Override
    public final void applyTo(final EditablePositionalList dst) {
        if (hasMark) {
            dst.insert((ChunkSequence) elements.get(0), start - 1);
        }
        super.applyTo(dst);
    }

    @Override
    public final void writeTo(final EditablePositionalList dst) {
        if (hasMark)
            dst.removeRange(start - 1, start);

        super.writeTo(dst);
    }
}
