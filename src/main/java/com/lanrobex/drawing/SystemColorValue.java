package com.lanrobex.drawing;

/**
 * The name of a system color (a:sysClr).
 */
public class SystemColorValue extends ElementNode {
	public String value;
}
