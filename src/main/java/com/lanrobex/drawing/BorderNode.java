package com.lanrobex.drawing;

/**
 * DOM node of one border (top, left, bottom, right, between, bar, insideH ... of pBdr, tblBorders,
 * tcBorders, and bdr): its attributes as written.
 */
public class BorderNode extends ElementNode {
	public String val;
	public String sz;
	public String space;
	public String color;
	public String themeColor;
	public String themeTint;
	public String themeShade;
	public String shadow;
	public String frame;
}
