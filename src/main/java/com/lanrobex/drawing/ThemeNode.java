package com.lanrobex.drawing;

/**
 * DOM node of a:theme: its theme elements.
 */
public class ThemeNode extends ElementNode {
	public ThemeElementsNode elements;
}
