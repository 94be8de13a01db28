package com.lanrobex.drawing;

/**
 * A style: the properties of a text style level, or the style (a table style ...) a binding
 * resolves to.
 */
public class StyleEntry {

	public TextProperties properties;

	StyleProperties style;

	public final StyleProperties getStyle() {
		return style;
	}
}
