/*
 * Reads the num, space, equalWidth and sep attributes of a cols element into one Columns node made
 * in the constructor, and passes that node to the listener once the element ends. The node is
 * never replaced, so a reused handler hands the same object over again.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of cols in the document tree; its col children are skipped.
 */
public final class ColsHandler extends AbstractElement {

	private ColsListener listener;

	private Columns node;

	public ColsHandler(ColsListener listener) {
		super("cols");
		this.listener = listener;
		node = new Columns();
		node.setName("cols");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		// Every attribute name is built from this prefix, so unprefixed attributes are not found.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "num");
		if (s != null) {
			node.num = s;
		}
		s = attributes.getValue(prefix + "space");
		if (s != null) {
			node.space = s;
		}
		s = attributes.getValue(prefix + "equalWidth");
		if (s != null) {
			node.equalWidth = s;
		}
		s = attributes.getValue(prefix + "sep");
		if (s != null) {
			node.separator = s;
		}
	}

	@Override
	protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
		super.onEnd(parser);
		// The listener is called only after all children are skipped, when every attribute is
		// already stored.
		listener.accept(node);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attributes)
			throws XmlParseException {
		parser.skipElement();
	}
}
