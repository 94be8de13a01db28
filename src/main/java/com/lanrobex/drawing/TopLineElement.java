/*
 * Line-style handler for the "top" tag that keeps the given listener.
 */
package com.lanrobex.drawing;

public final class TopLineElement extends LineElement {
	public TopLineElement(LineElementListener listener) {
		super(-6, "top");
		if (listener != null) {
			this.listener = listener;
		}
		this.style.setName("top");
	}
}
