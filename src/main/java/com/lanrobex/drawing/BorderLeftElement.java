/*
 * VML border handler for "borderleft", whose Edge carries side "left" from construction.
 */
package com.lanrobex.drawing;

public final class BorderLeftElement extends VmlBorderElement {
	public BorderLeftElement(BorderElementListener listener) {
		super(-7, "borderleft");
		if (listener != null) {
			this.listener = listener;
		}
		this.border.side = "left";
	}
}
