/*
 * Consumes a tcMar element without reading any margin. Every child element is skipped, and the
 * listener receives the one HideMark node, named tcMar, only when the element ends.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of tcMar in the document tree; the margins themselves are skipped.
 */
public final class TcMarHandler extends AbstractElement {

	private TcMarListener listener;

	private HideMark node;

	public TcMarHandler(TcMarListener listener) {
		super("tcMar");
		this.listener = listener;
		node = new HideMark();
		node.setName("tcMar");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
	}

	@Override
	protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
		super.onEnd(parser);
		listener.accept(node);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attributes)
			throws XmlParseException {
		// Skipping moves the parser past the child and all its content, so no margin value ever
		// reaches the node.
		parser.skipElement();
	}
}
