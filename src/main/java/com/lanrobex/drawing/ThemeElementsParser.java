/*
 * Sends the color, font and format scheme elements to their parsers, all of which write into the
 * same ThemeModel.
 */
package com.lanrobex.drawing;

/**
 * Parses a:themeElements into a ThemeModel.
 * 
 *
 */
public final class ThemeElementsParser extends ElementWithChildren {
	
	public ThemeElementsParser(ThemeModel theme) {
		super("themeElements");
		ChildSpec[] children = {
				new DrawingmlChildElement("clrScheme", 
					new ColorSchemeParser(theme), true),
				new DrawingmlChildElement("fontScheme", new FontSchemeElement(theme)),
				new DrawingmlChildElement("fmtScheme", new FormatSchemeParser(theme), true)
		};
		this.children = children;
	}

}
