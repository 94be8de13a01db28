package com.lanrobex.drawing;

/**
 * VML border handler for "borderright"; its Edge is marked side "right" once, at construction.
 */
public final class BorderRightElement extends VmlBorderElement {
	public BorderRightElement(BorderElementListener listener) {
		super(-7, "borderright");
		if (listener != null) {
			this.listener = listener;
		}
		this.border.side = "right";
	}
}
