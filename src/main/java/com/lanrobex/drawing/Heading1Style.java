/*
 * Custom style named Heading 1 Char at priority 9. createProperties returns a new bag on each
 * call, holding a boolean true, an accent1 theme colour and the integer 28 under keys 105, 108 and
 * 107.
 */
package com.lanrobex.drawing;

public final class Heading1Style extends StyleContext {

	public Heading1Style(int id) {
		name = "Heading 1 Char";
		setId(id);
		setCustom(true);
		setPriority(9);
		runProperties = createProperties();
	}

	public static KeyedPropertyBag createProperties() {
		KeyedPropertyBag properties = new KeyedPropertyBag();
		properties.setProperty(105, BoolValue.TRUE);
		properties.setProperty(108, new ThemeColorValue(-13213807, "accent1", 191, 0));
		properties.setProperty(107, IntProperty.valueOf(28));
		return properties;
	}
}
