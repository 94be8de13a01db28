package com.lanrobex.drawing;

/**
 * Codes 0 to 3 follow declaration order. Nil uses -1, so only Nil's code differs from its ordinal
 * of 4.
 */
public enum TextWrapSide {
	/**
	 * Wraps text on both sides.
	 */
	Both(0, "both"),
	/**
	 * Wraps text on left side only.
	 */
	Left(1, "left"),
	/**
	 * Wraps text on right side only.
	 */
	Right(2, "right"),
	/**
	 * Wraps text on the largest side.
	 */
	Largest(3, "largest"),
	/**
	 * No textWrappingSide.
	 */
	Nil(-1, "nil");

	private TextWrapSide(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public final int getCode() {
		return this.code;
	}

	public final String getLabel() {
		return this.label;
	}

	int code;
	String label;
}
