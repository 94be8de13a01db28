package com.lanrobex.drawing;

/**
 * Any object that represents a range of text in the document.
 */
public abstract class TextRange {

    /**
     * @return start of this range in text
     */
    public abstract int getStart();

    /**
     * Moves this range in text.
     */
    public abstract void shiftStart(int start);

    /**
     * @return end of this range in text
     */
    public abstract int getEnd();

    /**
     * Test if this range is empty.
     */
    public boolean isEmpty() {
        // An empty range contains no position, because contains() excludes end.
        return getStart() == getEnd();
    }

    /**
     * Check if {@code pos} falls inside this range.
     *
     * @param pos position to check
     * @return true if this range contains the position, false otherwise.
     */
    public final boolean contains(int pos) {
        final int start = getStart();
        final int end = getEnd();

        // Half-open: start is inside, end is not, so [3, 7) holds 3 to 6.
        return pos >= start && pos < end;
    }

    /**
     * Test if the specified range lies within this range.
     *
     * @param start start of the range to test.
     * @param endArg end of the range to test.
     * @return true if the specified range is contained in this range.
     */
    public final boolean containsRange(int start, int endArg) {
        // Both bounds are inclusive, so an identical range, or an empty one at either end, is
        // contained.
        return getStart() <= start && endArg <= getEnd();
    }

    /**
     * Test if the specified range intersects with this range.
     *
     * @param range range to test.
     * @return true if either overlap each other.
     */
    public final boolean overlapsRange(TextRange range) {
        return overlaps(range.getStart(), range.getEnd());
    }

    /**
     * Test if the specified range intersects with this range.
     *
     * @param start start of the range to test.
     * @param end end of the range to test.
     * @return true if either overlap each other.
     */
    public final boolean overlaps(int start, int end) {
        // Ranges that only touch do not overlap: [0, 5) and [5, 9) give false.
        return !(start >= getEnd() || end <= getStart());
    }

    /**
     * Clamps {@code pos} to the range of this text, making sure it is within
     * [start..end-1] range.
     */
    public final int clamp(int pos) {
        // [4, 8) clamps 10 to 7 and 1 to 4; an empty range always yields end - 1.
        return Math.min(getEnd() - 1,
                Math.max(getStart(), pos));
    }

}
