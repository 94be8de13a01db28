package com.lanrobex.drawing;

/**
 * Parses a:themeElements into a ThemeModel.
 * 
 *
 */
public final class ThemeElementsParser extends ElementWithChildren {
	
	public ThemeElementsParser(ThemeModel theme) {
		super("themeElements");
		// All three parsers write into the same ThemeModel, so colors and formats parsed here
		// share one model.
		ChildSpec[] children = {
				new ChildElement2("clrScheme", 
					new ColorSchemeParser(theme), true),
				new ChildElement2("fontScheme", new FontSchemeElement(theme)),
				new ChildElement2("fmtScheme", new FormatSchemeParser(theme), true)
		};
		this.children = children;
	}

}
