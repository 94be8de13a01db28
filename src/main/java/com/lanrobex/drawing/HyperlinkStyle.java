/*
 * Style named Hyperlink whose run properties hold a colour under key 108 and the integer 1 under
 * key 106.
 */
package com.lanrobex.drawing;

public final class HyperlinkStyle extends StyleContext {

	public HyperlinkStyle(int id) {
		name = "Hyperlink";
		setId(id);
		KeyedPropertyBag properties = new KeyedPropertyBag();
		properties.setProperty(108, new ColorProperty(-16776961));
		properties.setProperty(106, IntProperty.valueOf(1));
		this.runProperties = properties;
	}
}
