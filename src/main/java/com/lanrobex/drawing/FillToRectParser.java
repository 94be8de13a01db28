/*
 * Reads the t, l, b and r attributes of a fillToRect element as integers and passes them to the
 * listener in one call when the element starts.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Parses a:fillToRect element.
 *
 */
public final class FillToRectParser extends TerminalElement {

	FillToRectListener listener;
	
	public FillToRectParser(int namespaceIndex, String name, FillToRectListener listener) {
		super(-1000, name);
		this.listener = listener;
	}

	public final void onStartElement(String name, Attributes attributes, XmlStreamParser context)
			throws XmlParseException {
		super.onStartElement(name, attributes, context);
		String value_t = getAttribute(attributes, "t", context);
		String value_l = getAttribute(attributes, "l", context);
		String value_b = getAttribute(attributes, "b", context);
		String value_r = getAttribute(attributes, "r", context);
		// An absent attribute counts as 0; a value that isn't a decimal integer makes
		// Integer.parseInt throw NumberFormatException.
		int t = 0;
		if(value_t != null) {
			t = Integer.parseInt(value_t);
		}
		int l = 0;
		if(value_l != null) {
			l = Integer.parseInt(value_l);
		}
		int b = 0;
		if(value_b != null) {
			b = Integer.parseInt(value_b);
		}
		int r = 0;
		if(value_r != null) {
			r = Integer.parseInt(value_r);
		}
		// Runs after the inherited start handling; PathRectCallback copies these values into the
		// owning gradient's FillProperties.
		listener.onFillToRect(t, l, b, r);
	}
	
}
