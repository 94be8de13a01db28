package com.lanrobex.drawing;

/**
 * A range of the parsed source, such as the text of a drawing element: its kind, its first
 * position and its length.
 */
public final class BreakRange {

	public final BreakType type;
	public final int start;
	public final int length;

	public BreakRange(BreakType type, int start, int length) {
		this.type = type;
		this.start = start;
		this.length = length;
	}
}
