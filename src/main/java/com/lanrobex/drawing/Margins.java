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

	/**
	 * All six values are copied as ints at construction, so later changes to parameters are not
	 * seen. top and bottom take the units of the space before and after (see resolveValue).
	 */
	public Margins(ParagraphProperties parameters) {
		left = parameters.getLeftMargin();
		bottom = parameters.getSpaceAfterType();
		right = parameters.getRightMargin();
		spaceBefore = parameters.getSpaceBeforeValue();
		top = parameters.getSpaceBeforeType();
		spaceAfter = parameters.getSpaceAfterValue();
	}

	// unit 3 is converted directly, any other unit is a fraction of 100000 of the reference value
	static float resolveValue(float against, int unit, int value, UnitConverter converter) {
		if (unit == 3)
			return converter.toPointsScaled(value);
		else
			return ((float) value / 100000F) * against;
	}

	int spaceBefore;
	int spaceAfter;
}
