/*
 * Base handler for VML border tags: each start tag copies shadow, type and width onto one Edge
 * named after the tag, then passes it to the listener, which subclasses assign.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;

import org.xml.sax.Attributes;

public class VmlBorderElement extends TerminalElement {
	protected BorderElementListener listener;
	
	public Edge border;
	public VmlBorderElement(int bank, String localName) {
		super(-7, localName);
		this.border = new Edge();
		this.border.setName(localName);
	}

	@Override
	public final void onStartElement(String namespaceURI, Attributes attrs, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(namespaceURI, attrs, parser);

		String shadow = attrs.getValue("shadow");
		if (shadow != null) {
			this.border.shadow = shadow;
		}

		String type = attrs.getValue("type");
		if (type != null) {
			this.border.type = type;
		}

		String width = attrs.getValue("width");
		if (width != null) {
			// width must be a whole number in long range; "2.5" makes Long.parseLong throw
			// NumberFormatException.
			this.border.width = BigInteger.valueOf(Long.parseLong(width));
		}

		this.listener.accept(this.border);
	}
}
