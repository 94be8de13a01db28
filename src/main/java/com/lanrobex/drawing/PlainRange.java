/*
 * Range with no behaviour beyond what the base class provides.
 */
package com.lanrobex.drawing;

public final class PlainRange
        extends BaseRange {

    public PlainRange(final int theOne, final int theOther) {
        super(theOne, theOther);
    }
}
