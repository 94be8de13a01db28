package com.lanrobex.drawing;

/**
 * DOM node of pgNumType: page numbering of a section, as written.
 */
public class PageNumbers extends ElementNode {
	public String fmt;
	public String start;
	public String chapStyle;
	public String chapSep;
}
