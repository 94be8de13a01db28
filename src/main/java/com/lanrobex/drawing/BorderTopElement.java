package com.lanrobex.drawing;

/**
 * VML border handler for "bordertop", whose Edge carries side "top" from construction.
 */
public final class BorderTopElement extends VmlBorderElement {
	public BorderTopElement(BorderElementListener listener) {
		super(-7, "bordertop");
		if (listener != null) {
			this.listener = listener;
		}
		this.border.side = "top";
	}
}
