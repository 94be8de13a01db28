package com.lanrobex.drawing;

/**
 * DOM node of pgNumType: the page numbering of a section, as written.
 */
public class PageNumberType extends ElementNode {
	public String fmt;
	public String start;
	public String chapStyle;
	public String chapSep;
}
