package com.lanrobex.drawing;

/**
 * DOM node of vAlign: vertical alignment of a section or cell, as written.
 */
public class VAlign extends ElementNode {
	public String value;
}
