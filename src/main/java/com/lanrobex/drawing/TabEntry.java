package com.lanrobex.drawing;

/**
 * A tab stop of a binary presentation: its position (master units) and alignment code.
 */
public final class TabEntry {

	public short position;

	public short alignment;
}
