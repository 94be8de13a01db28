/*
 * VML border handler for "borderbottom"; its Edge is marked side "bottom" once, at construction.
 */
package com.lanrobex.drawing;

public final class BorderBottomElement extends VmlBorderElement {
	public BorderBottomElement(BorderElementListener listener) {
		super(-7, "borderbottom");
		if (listener != null) {
			this.listener = listener;
		}
		this.border.side = "bottom";
	}
}
