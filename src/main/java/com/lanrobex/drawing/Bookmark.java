package com.lanrobex.drawing;

/**
 * DOM node of o:callout: the callout's attributes, as written.
 */
public class Bookmark extends ElementNode {
	public String accentBar;
	public String angle;
	public String distance;
	public String drop;
	public String dropAuto;
	public String gap;
	public String length;
	public String lengthSpecified;
	public String minusX;
	public String minusY;
	public String on;
	public String textBorder;
	public String type;
	public String ext;
}
