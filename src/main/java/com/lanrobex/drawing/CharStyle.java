package com.lanrobex.drawing;

/**
 * A numbering style.
 */
public class CharStyle extends Style {

	@Override
	public int getStyleType() {
		return 3;
	}
}
