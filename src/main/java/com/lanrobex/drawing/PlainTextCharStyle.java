/*
 * Custom character style named Plain Text Char at priority 99. createCharProperties builds a new
 * bag holding the registry's index for Courier New under key 100 and the integer 21 under key 107,
 * and PlainTextStyle reuses it.
 */
package com.lanrobex.drawing;

public final class PlainTextCharStyle extends StyleContext {
	public PlainTextCharStyle(int id, PartRegistry registry) {
		name = "Plain Text Char";
		setId(id);
		setCustom(true);
		setPriority(99);
		this.runProperties = createCharProperties(registry);
	}

	public static KeyedPropertyBag createCharProperties(
			PartRegistry registry) {
		KeyedPropertyBag properties = new KeyedPropertyBag();
		properties.setProperty(100, IntProperty.valueOf(registry.indexOfName("Courier New")));
		properties.setProperty(107, IntProperty.valueOf(21));
		return properties;
	}

}
