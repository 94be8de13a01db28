package com.lanrobex.drawing;

/**
 * Target for parsed fill formats in a format theme.
 * 
 *
 */
public final class FormatSchemeTarget implements FillTarget {

	ThemeModel theme;
	/**
	 * Selects the theme list that parsed fills are added to.
	 */
	int listKind;

	public FormatSchemeTarget(ThemeModel theme, int listKind) {
		this.theme = theme;
		this.listKind = listKind;
	}

	/**
	 * listKind 0 adds to the background fill list. Any other value adds to the regular fill list.
	 */
	public final void onFill(FillProperties props) {
		if(this.listKind == 0) {
			theme.addBgFillStyle(props);
		}
		else {
			theme.addFillStyle(props);
		}
	}

	public final ThemeModel getTheme() {
		return theme;
	}
	
}
