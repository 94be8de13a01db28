package com.lanrobex.drawing;

/**
 * The fonts of a theme (a:fontScheme): the major fonts (headings) and the minor fonts (body).
 */
public final class FontScheme {

	public FontSet major;

	public FontSet minor;
}
