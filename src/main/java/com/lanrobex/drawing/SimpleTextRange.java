/*
 * Half-open text range with public start and end, where -1 marks an unset bound.
 */
package com.lanrobex.drawing;

/**
 * Note: inclusive start, exclusive end.
 */
public final class SimpleTextRange extends TextRange {

	public int start = -1;
	public int end = -1;

	public SimpleTextRange() {
	}

	public SimpleTextRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public SimpleTextRange(SimpleTextRange that) {
		this.start = that.start;
		this.end = that.end;
	}

	@Override
	public final int getStart() {
		return start;
	}

	@Override
	public final int getEnd() {
		return end;
	}

	@Override
	public final void shiftStart(int newStart) {
		// The start can only change through setRange or extendRange.
		throw new UnsupportedOperationException();
	}

	public final void setRange(int start1, int end1) {
		// Orders its arguments, so setRange(8, 3) gives [3, 8).
		start = Math.min(start1, end1);
		end = Math.max(start1, end1);
	}

	public final void extendRange(int start1, int end1) {
		if (start1 > end1) {
			throw new IllegalArgumentException("wrong range: [" + start1 + ", "
					+ end1 + ")");
		}
		// Takes the union with the current range, so [5, 10) extended by (2, 7) gives [2, 10); on
		// a fresh range the -1 start stays, since min(4, -1) is -1.
		start = Math.min(start1, start);
		end = Math.max(end1, end);
	}

	@Override
	public final String toString() {
		return getClass().getSimpleName() + "[" + start + ", " + end + ")";
	}
}
