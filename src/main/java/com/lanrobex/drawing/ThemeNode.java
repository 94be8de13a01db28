package com.lanrobex.drawing;

/**
 * DOM node of a:theme: its theme elements.
 */
public class ThemeNode extends Element2 {
	public ThemeElementsNode elements;
}
