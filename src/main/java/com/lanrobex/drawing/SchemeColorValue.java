package com.lanrobex.drawing;

/**
 * The name of a scheme color (a:schemeClr).
 */
public class SchemeColorValue extends ElementNode {
	public String value;
}
