package com.lanrobex.drawing;

/**
 * DOM node of vAlign: vertical alignment of a section or cell, as written.
 */
public class VAlign extends Element2 {
	public String value;
}
