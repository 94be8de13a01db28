package com.lanrobex.drawing;

/**
 * A range that puts its first element back at the last recorded position before applying.
 */

public final class LeadingRange
        extends BaseRange {

    public LeadingRange(final int theOne, final int theOther) {
        super(theOne, theOther);
    }

    /**
     * Does nothing when no element was recorded. Otherwise the first element goes in at the last
     * recorded position before the base range call.
     */
    @Override
    public final void applyTo(final EditablePositionalList dst) {
        int elementCount = elements.size();
        if (elementCount > 0) {
            ChunkSequence s = (ChunkSequence) elements.get(0);
            dst.insert(s, sizes.get(elementCount - 1));
            super.applyTo(dst);
        }
    }
}
