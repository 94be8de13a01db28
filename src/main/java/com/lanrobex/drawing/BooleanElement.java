package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of an on/off element (b, i, keepNext ...): parses its val attribute and hands it to
 * the listener. An element without val is on.
 */
public final class BooleanElement extends TerminalElement {

	protected BooleanListener listener;

	public BooleanElement(String localName, BooleanListener listener) {
		super(localName);
		this.listener = listener;
	}

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		if (listener != null) {
			AttrValue value = new AttrValue();
			value.setFromString(getAttribute(attrs, "val", parser));
			listener.apply(value);
		}
	}
}
