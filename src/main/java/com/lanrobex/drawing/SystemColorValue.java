package com.lanrobex.drawing;

/**
 * The name of a system color (a:sysClr).
 */
public final class SystemColorValue {
	public String value;
}
