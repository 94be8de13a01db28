/*
 * Semi-hidden paragraph style named Plain Text at priority 99. Its run properties come from a new
 * PlainTextCharStyle.createCharProperties bag, and its paragraph properties hold 240 under key 206
 * and zero under keys 205 and 204.
 */
package com.lanrobex.drawing;

public final class PlainTextStyle extends ParaStyle {

	public PlainTextStyle(int id, PartRegistry registry) {
		name = "Plain Text";
		setSemiHidden(true);
		setPriority(99);
		setId(id);
		setProperty(1207, BoolValue.TRUE);
		runProperties = PlainTextCharStyle.createCharProperties(registry);
		ParagraphPropertyBag properties = new ParagraphPropertyBag();
		properties.setProperty(206, IntProperty.valueOf(240));
		properties.setProperty(205, IntProperty.valueOf(0));
		properties.setProperty(204, IntProperty.valueOf(0));
		paragraphProperties = properties;
	}
}
