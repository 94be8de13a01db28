package com.lanrobex.drawing;

/**
 * A character style.
 */
public class StyleContext extends Style {

	@Override
	public int getStyleType() {
		return 1;
	}
}
