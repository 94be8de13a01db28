package com.lanrobex.drawing;

/**
 * DOM node of paperSrc: the paper trays of a section, as written.
 */
public class PaperSource extends ElementNode {
	public String first;
	public String other;
}
