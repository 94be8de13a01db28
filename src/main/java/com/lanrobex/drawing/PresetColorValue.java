package com.lanrobex.drawing;

/**
 * The name of a preset color (a:prstClr).
 */
public class PresetColorValue extends Element2 {
	public String value;
}
