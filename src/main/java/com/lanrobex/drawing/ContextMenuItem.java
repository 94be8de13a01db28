package com.lanrobex.drawing;

/**
 * Base class for a ContextMenu item
 */
public class ContextMenuItem {

	protected String label;

	public ContextMenuItem(String label) {
		this.label = label;
	}

	/**
	 * When set, TextMenuItem skips its right-hand separator line.
	 */
	protected boolean last = false;

	/**
	 * Mark this item as the last in the containing menu
	 */
	public final void markLast(boolean isLast) {
		last = isLast;
	}
}
