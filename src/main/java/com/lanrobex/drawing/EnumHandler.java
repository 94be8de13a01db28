package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of an element whose val attribute names a value (pStyle, suff, vertAlign ...): hands
 * the raw string to the listener, which maps it.
 */
public final class EnumHandler extends TerminalElement {

	protected EnumListener listener;

	public EnumHandler(String localName, EnumListener listener) {
		super(localName);
		this.listener = listener;
	}

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		if (listener != null) {
			listener.onEnumValue(new StartValue(getAttribute(attrs, "val", parser)));
		}
	}
}
