package com.lanrobex.drawing;

/**
 * DOM node of an element whose only data is its val.
 */
public class WValue extends Element2 {
	public String value;
}
