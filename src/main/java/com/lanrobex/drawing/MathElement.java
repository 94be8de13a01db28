package com.lanrobex.drawing;

import java.util.Map;

/**
 * Base of the Office Math (OMML) elements (acc, bar, d, f, nary, rad ...). Each keeps its
 * attributes in an ElementAttrs map and reads them by name.
 */
public abstract class MathElement {

	/**
	 * The value stored under name, or null when the map has none (or there is no map).
	 */
	public static PropertyValue findValue(Map attrs, String name) {
		return attrs == null ? null : (PropertyValue) attrs.get(name);
	}
}
