package com.lanrobex.drawing;

/**
 * DOM node of an on/off element.
 */
public class LooseBoolean extends ElementNode {
	public String value;
}
