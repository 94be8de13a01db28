/*
 * Fills one PageBorders node from the zOrder, display and offsetFrom attributes of a pgBorders
 * start tag, skips every child element, and passes the node to the listener only when the element
 * ends.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of pgBorders in the document tree; the borders themselves are skipped.
 */
public final class PageBordersHandler extends AbstractElement {

	private PageBordersListener listener;

	private PageBorders node;

	public PageBordersHandler(PageBordersListener listener) {
		super("pgBorders");
		this.listener = listener;
		node = new PageBorders();
		node.setName("pgBorders");
	}

	/**
	 * The node is built once in the constructor and reused, so an attribute that a later element
	 * leaves out keeps its earlier value.
	 */
	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "zOrder");
		if (s != null) {
			node.zOrder = s;
		}
		s = attributes.getValue(prefix + "display");
		if (s != null) {
			node.display = s;
		}
		s = attributes.getValue(prefix + "offsetFrom");
		if (s != null) {
			node.offsetFrom = s;
		}
	}

	@Override
	protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
		super.onEnd(parser);
		listener.accept(node);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attributes)
			throws XmlParseException {
		// Each child element is skipped with its subtree, so border sides never reach the node.
		parser.skipElement();
	}
}
