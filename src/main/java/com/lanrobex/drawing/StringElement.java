package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of an element that carries one string in its val attribute (rStyle, pStyle,
 * styleId ...).
 */
public final class StringElement extends TerminalElement {

	protected StringListener listener;

	public StringElement(String localName, StringListener listener) {
		super(localName);
		this.listener = listener;
	}

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		if (listener != null) {
			listener.onString(new StartValue(getAttribute(attrs, "val", parser)));
		}
	}
}
