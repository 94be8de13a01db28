/*
 * On the calendar start tag, stores its val attribute as the text of one TextHolder and hands that
 * node to the listener at once.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of calendar (of a date tag) in the document tree.
 */
public final class CalendarHandler extends TerminalElement {

	private CalendarListener listener;

	private TextHolder node;

	public CalendarHandler(CalendarListener listener) {
		super("calendar");
		this.listener = listener;
		node = new TextHolder();
		node.setName("calendar");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		// Without val, the text keeps its earlier value.
		s = attributes.getValue(prefix + "val");
		if (s != null) {
			node.text = s;
		}
		listener.addChild(node);
	}
}
