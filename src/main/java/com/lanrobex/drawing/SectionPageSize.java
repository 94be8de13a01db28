package com.lanrobex.drawing;

/**
 * DOM node of pgSz: the page size and orientation of a section, as written.
 */
public class SectionPageSize extends ElementNode {
	public String w;
	public String h;
	public String orient;
	public String code;
}
