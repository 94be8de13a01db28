/*
 * Handles tcBorders: every child element is skipped unread, and at the end tag the bare node,
 * named tcBorders and holding no attributes, goes to the listener.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of tcBorders in the document tree; the borders themselves are skipped.
 */
public final class BordersHandler extends AbstractElement {

	private BordersListener listener;

	private FitText node;

	public BordersHandler(BordersListener listener) {
		super("tcBorders");
		this.listener = listener;
		node = new FitText();
		node.setName("tcBorders");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
	}

	@Override
	protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
		super.onEnd(parser);
		// Called after all children have been skipped, so the listener gets the node once per
		// element.
		listener.accept(node);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attributes)
			throws XmlParseException {
		parser.skipElement();
	}
}
