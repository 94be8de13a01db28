package com.lanrobex.drawing;

/**
 * The name of a scheme color (a:schemeClr).
 */
public class SchemeColorValue extends Element2 {
	public String value;
}
