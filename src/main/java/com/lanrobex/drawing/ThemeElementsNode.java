package com.lanrobex.drawing;

/**
 * DOM node of a:themeElements: its format scheme.
 */
public class ThemeElementsNode extends ElementNode {
	public FormatSchemeNode formatScheme;
}
