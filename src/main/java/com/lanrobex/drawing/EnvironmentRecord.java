package com.lanrobex.drawing;

/**
 * The document's environment container: its text style record, whose container keeps the texts of
 * the outline (ThemeStyle).
 */
public final class EnvironmentRecord {

	ThemeStyle themeStyle;

	public final EnvironmentRecord getContainer() {
		return this;
	}

	public final EnvironmentRecord getStyleRecord() {
		return this;
	}

	public final ThemeStyle getThemeStyle() {
		return themeStyle;
	}
}
