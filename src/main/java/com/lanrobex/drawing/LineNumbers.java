package com.lanrobex.drawing;

/**
 * DOM node of lnNumType: line numbering of a section, as written.
 */
public class LineNumbers extends ElementNode {
	public String countBy;
	public String start;
	public String distance;
	public String restart;
}
