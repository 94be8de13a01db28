package com.lanrobex.drawing;

/**
 * The properties of a list: 800 the list it is based on, 801 its multi-level type,
 * 802 and 803 its styles, 804 and the level keys of {@link SpanKeys} the levels' properties.
 */
public class StyleDef extends KeyedPropertyBag {

	public StyleDef() {
	}
}
