/*
 * Parses a gs element by writing its pos attribute into the shared GradientStopHandler before the
 * inherited color parsing reports the color, so putStop receives that position.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class GradientStopParser extends NamedColorElement {
	
	public GradientStopParser(GradientStopTarget sink) {
		super(new GradientStopHandler(sink));
	}

	public final void onStartElement(String name, Attributes attributes, XmlStreamParser context)
			throws XmlParseException {
		String value_pos = getAttribute(attributes, "pos", context);
		// Without pos, the handler keeps the position from the previous stop.
		if(value_pos != null) {
			int pos = Integer.parseInt(value_pos);
			((GradientStopHandler) resolver).position = pos;
		}
		super.onStartElement(name, attributes, context);
	}

	public final boolean isLeaf() {
		return false;
	}

	public final String getName() {
		return "gs";
	}
	
}
