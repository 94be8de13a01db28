package com.lanrobex.drawing;

/**
 * DOM node of an element whose only data is its val.
 */
public class WValue extends ElementNode {
	public String value;
}
