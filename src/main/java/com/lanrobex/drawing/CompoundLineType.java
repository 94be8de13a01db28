/*
 * Lists the five single, double and mixed-thickness compound line styles.
 */
package com.lanrobex.drawing;

public enum CompoundLineType {
	SINGLE_LINE,
	DOUBLE_LINES,
	THICK_THIN_LINES,
	THIN_THICK_LINES,
	THIN_THICK_THIN_LINES;
}
