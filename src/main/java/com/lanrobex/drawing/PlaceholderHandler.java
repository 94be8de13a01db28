/*
 * Handles a placeholder element. One SdtPlaceholder named placeholder is made up front, and every
 * child element is skipped unread. The node is handed to the listener only when the element ends,
 * and it stays empty because nothing is read into it.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of placeholder in the document tree; its docPart is skipped.
 */
public final class PlaceholderHandler extends AbstractElement {

	private PlaceholderListener listener;

	private SdtPlaceholder node;

	public PlaceholderHandler(PlaceholderListener listener) {
		super("placeholder");
		this.listener = listener;
		node = new SdtPlaceholder();
		node.setName("placeholder");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
	}

	@Override
	protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
		super.onEnd(parser);
		listener.addChild(node);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attributes)
			throws XmlParseException {
		// Skipping here keeps docPart and any other child away from every handler.
		parser.skipElement();
	}
}
