/*
 * Copies the w, h, orient and code attributes of a pgSz start tag into a SectionPageSize node as
 * unparsed strings, and passes the node to the listener at the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of pgSz in the document tree.
 */
public final class PageSizeHandler extends TerminalElement {

	private SectionPageSizeListener listener;

	private SectionPageSize node;

	public PageSizeHandler(SectionPageSizeListener listener) {
		super("pgSz");
		this.listener = listener;
		node = new SectionPageSize();
		node.setName("pgSz");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		// Names take the prefix of namespace -1, so an attribute under another prefix reads as
		// absent and its field stays as it was.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "w");
		if (s != null) {
			node.w = s;
		}
		s = attributes.getValue(prefix + "h");
		if (s != null) {
			node.h = s;
		}
		s = attributes.getValue(prefix + "orient");
		if (s != null) {
			node.orient = s;
		}
		s = attributes.getValue(prefix + "code");
		if (s != null) {
			node.code = s;
		}
		listener.accept(node);
	}
}
