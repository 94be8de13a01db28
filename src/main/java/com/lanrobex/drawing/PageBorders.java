package com.lanrobex.drawing;

/**
 * DOM node of pgBorders: the page borders of a section, as written.
 */
public class PageBorders extends ElementNode {
	public String zOrder;
	public String display;
	public String offsetFrom;
}
