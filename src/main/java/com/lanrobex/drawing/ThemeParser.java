/*
 * Root element handler for a theme: accepts one themeElements child in namespace -1000 and passes
 * the ThemeModel down to its parser.
 */
package com.lanrobex.drawing;

/**
 * Parses a a:theme element.
 *
 */
public final class ThemeParser extends ElementWithChildren {
	
	public ThemeParser(ThemeModel theme) {
		super(-1000, "theme");

		ChildSpec[] children = new ChildSpec[1];
		children[0] = new DrawingmlChildElement("themeElements", new ThemeElementsParser(theme), true);
		this.children = children;
	}
	
}
