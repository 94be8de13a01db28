/*
 * Copies the top, right, bottom, left and gutter attributes of a pgMar start tag into a
 * PageMargins node as strings. Because the element is a leaf, the node goes to the listener at
 * once.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of pgMar in the document tree.
 */
public final class PageMarginHandler extends TerminalElement {

	private PageMarginListener listener;

	private PageMargins node;

	public PageMarginHandler(PageMarginListener listener) {
		super("pgMar");
		this.listener = listener;
		node = new PageMargins();
		node.setName("pgMar");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		// Attribute names are looked up with the prefix of namespace -1, and an absent attribute
		// leaves that field unchanged.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "top");
		if (s != null) {
			node.top = s;
		}
		s = attributes.getValue(prefix + "right");
		if (s != null) {
			node.right = s;
		}
		s = attributes.getValue(prefix + "bottom");
		if (s != null) {
			node.bottom = s;
		}
		s = attributes.getValue(prefix + "left");
		if (s != null) {
			node.left = s;
		}
		s = attributes.getValue(prefix + "gutter");
		if (s != null) {
			node.gutter = s;
		}
		listener.accept(node);
	}
}
