package com.lanrobex.drawing;

/**
 * Enum constants of Compound line.
 *
 */
public enum CompoundLine {
	/**
	 * Five compound line kinds; SINGLE_LINE has ordinal 0.
	 */
	SINGLE_LINE,
	DOUBLE_LINES,
	THICK_THIN_LINES,
	THIN_THICK_LINES,
	THIN_THICK_THIN_LINES
}
