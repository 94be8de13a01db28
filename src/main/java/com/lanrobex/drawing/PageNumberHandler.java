/*
 * Copies the fmt, start, chapStyle and chapSep attributes of a pgNumType start tag into a
 * PageNumberType node as strings, and hands the node to the listener at the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of pgNumType in the document tree.
 */
public final class PageNumberHandler extends TerminalElement {

	private PageNumberListener listener;

	private PageNumberType node;

	public PageNumberHandler(PageNumberListener listener) {
		super("pgNumType");
		this.listener = listener;
		node = new PageNumberType();
		node.setName("pgNumType");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "fmt");
		if (s != null) {
			node.fmt = s;
		}
		s = attributes.getValue(prefix + "start");
		if (s != null) {
			node.start = s;
		}
		s = attributes.getValue(prefix + "chapStyle");
		if (s != null) {
			node.chapStyle = s;
		}
		s = attributes.getValue(prefix + "chapSep");
		if (s != null) {
			node.chapSep = s;
		}
		// The same node instance goes to the listener for every pgNumType this handler reads, and
		// fields from earlier elements stay where an attribute is absent.
		listener.accept(node);
	}
}
