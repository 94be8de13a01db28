package com.lanrobex.drawing;

/**
 * The name of a scheme color (a:schemeClr).
 */
public final class SchemeColorValue {
	public String value;
}
