package com.lanrobex.drawing;

/**
 * The name of a preset color (a:prstClr).
 */
public class PresetColorValue extends ElementNode {
	public String value;
}
