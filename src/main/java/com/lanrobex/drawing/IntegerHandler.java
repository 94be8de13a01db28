package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of an element with a decimal val attribute (sz, position, start, ilvl ...).
 */
public final class IntegerHandler extends TerminalElement {

	protected IntegerListener listener;

	public IntegerHandler(String localName, IntegerListener listener) {
		super(localName);
		this.listener = listener;
	}

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		if (listener != null) {
			listener.onIntegerValue(new IntParser(getAttribute(attrs, "val", parser)));
		}
	}
}
