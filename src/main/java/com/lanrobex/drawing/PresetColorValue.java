package com.lanrobex.drawing;

/**
 * The name of a preset color (a:prstClr).
 */
public final class PresetColorValue {
	public String value;
}
