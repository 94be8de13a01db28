package com.lanrobex.drawing;

/**
 * A paragraph style.
 */
public class ParaStyle extends Style {

	@Override
	public int getStyleType() {
		return 0;
	}
}
