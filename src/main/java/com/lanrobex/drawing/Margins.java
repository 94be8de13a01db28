package com.lanrobex.drawing;

public final class Margins {

	private int left;
	private int top;
	private int right;
	private int bottom;

	/**
	 * Reads four ints in the fixed order left, top, right, bottom.
	 */
	public Margins(final RecordReader reader) {
		this.left = reader.readInt();
		this.top = reader.readInt();
		this.right = reader.readInt();
		this.bottom = reader.readInt();
	}

}
