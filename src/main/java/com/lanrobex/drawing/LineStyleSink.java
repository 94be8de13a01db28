/*
 * Appends each parsed LineStyle to the theme in call order and exposes the theme for color
 * lookups.
 */
package com.lanrobex.drawing;

public final class LineStyleSink implements FontSchemeHolder {

	ThemeModel theme;
	
	public LineStyleSink(ThemeModel theme) {
		this.theme = theme;
	}

	public final void addLineStyle(LineStyle style) {
		theme.addLineStyle(style);
	}

	public final ThemeModel getTheme() {
		return theme;
	}
	
}
