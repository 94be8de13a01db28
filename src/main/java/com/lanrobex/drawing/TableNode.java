package com.lanrobex.drawing;

/**
 * A half-open range [start, end) in the text at a nesting level. shiftStart shifts both ends by the
 * offset.
 */
abstract class TableNode extends TextRangeBase {

	private int start, end, level;

	protected TableNode(final int start, final int end, final int level) {
		this.start = start;
		this.end = end;
		this.level = level;
	}

	@Override
	public int getStart() {
		return start;
	}

	@Override
	public int getEnd() {
		return end;
	}

	@Override
	public void shiftStart(final int offset) {
		start += offset;
		end += offset;
	}

	public int getLevel() {
		return level;
	}
}
