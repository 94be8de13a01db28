package com.lanrobex.drawing;

/**
 * One space or tab position in a line, recorded for justification and tab layout.
 */
final class BreakPoint {
	/**
	 * Number of tabs before this one in the collected text.
	 */
	protected int tabIndex = 0;

	/**
	 * Character index of the break in the text source.
	 */
	protected int position = 0;

	/**
	 * Values : {@link #TYPE_SPACE}, {@link #TYPE_TAB}
	 */
	protected int type = 0;

	/**
	 * These values match the literals 0 and 1 that JustifyState writes.
	 */
	public static final int TYPE_SPACE = 0;
	public static final int TYPE_TAB = 1;
}
