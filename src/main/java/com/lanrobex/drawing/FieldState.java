package com.lanrobex.drawing;

/**
 * A field that the binary reader is in: its code so far, and whether its separator has been
 * read (the text after it is the field's result).
 */
public final class FieldState {

	/** The field code collected so far. */
	public String code = "";

	public boolean separated;
}
