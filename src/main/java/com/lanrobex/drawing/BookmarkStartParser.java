/*
 * On each bookmarkStart start tag, copies id, name, colFirst and colLast into one LinkedRange and
 * passes it to the listener at once.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of bookmarkStart: copies its attributes into a LinkedRange and hands it to the listener at once.
 */
public final class BookmarkStartParser extends TerminalElement {

	private BookmarkStartListener listener;

	/**
	 * Made once per parser; each start tag fills and passes on this same object.
	 */
	private LinkedRange node;

	public BookmarkStartParser(BookmarkStartListener listener) {
		super("bookmarkStart");
		this.listener = listener;
		node = new LinkedRange();
		node.setName("bookmarkStart");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "id");
		// An absent attribute leaves its field unchanged; colFirst goes to start, colLast to end.
		if (s != null) {
			node.id = s;
		}
		s = attributes.getValue(prefix + "name");
		if (s != null) {
			node.name = s;
		}
		s = attributes.getValue(prefix + "colFirst");
		if (s != null) {
			node.start = s;
		}
		s = attributes.getValue(prefix + "colLast");
		if (s != null) {
			node.end = s;
		}
		listener.accept(node);
	}
}
