package com.lanrobex.drawing;

/**
 * DOM node of shd: the shading pattern and colors, as written.
 */
public class ShadingProperties extends ElementNode {
	public String value;
	public String color;
	public String fill;
	public String themeColor;
	public String themeFill;
}
