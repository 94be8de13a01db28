package com.lanrobex.drawing;

/**
 * A pair of numbers held under run key 122: a picture's width and height, or the two offsets of
 * a locked shape.
 */
public final class SizeValue extends Property {

	private final int start;

	private final int end;

	public SizeValue(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	@Override
	public boolean sameAs(Property other) {
		return other instanceof SizeValue && ((SizeValue) other).start == start
				&& ((SizeValue) other).end == end;
	}
}
