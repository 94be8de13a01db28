package com.lanrobex.drawing;

/**
 * DOM node of an on/off element.
 */
public class LooseBoolean extends Element2 {
	public String value;
}
