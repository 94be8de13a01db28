package com.lanrobex.drawing;

/**
 * The value of a cell, with the index of its cell format: a number (also a date or a time, by
 * the format), a text, a boolean (number 1 or 0), an error such as #DIV/0!, or blank.
 */
public class CellValue {
	public static final int BLANK = 0;
	public static final int NUMBER = 1;
	public static final int STRING = 2;
	public static final int BOOLEAN = 3;
	public static final int ERROR = 4;

	int type = BLANK;
	double number;
	CharSequence text;
	/** Index of the cell format in the workbook's list. */
	int style;

	public final int getType() {
		return type;
	}

	public final double getNumber() {
		return number;
	}

	public final CharSequence getText() {
		return text;
	}

	final boolean isBlank() {
		return type == BLANK || type == STRING && (text == null || text.length() == 0);
	}
}
