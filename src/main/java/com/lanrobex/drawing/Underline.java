package com.lanrobex.drawing;

/**
 * DOM node of u: the underline type and color, as written.
 */
public class Underline extends ElementNode {
	public String value;
	public String color;
	public String themeColor;
	public String themeTint;
	public String themeShade;
}
