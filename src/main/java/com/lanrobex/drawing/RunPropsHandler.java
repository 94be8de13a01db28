/*
 * Turns an rPr element into an empty RunProperties node: every child element is skipped, and the
 * node goes to the listener once the element ends.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of rPr in the document tree; the properties themselves are skipped.
 */
public final class RunPropsHandler extends AbstractElement {

	private RunPropsListener listener;

	private RunProperties node;

	public RunPropsHandler(RunPropsListener listener) {
		super("rPr");
		this.listener = listener;
		node = new RunProperties();
		node.setName("rPr");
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
		// Consumes each child's whole subtree, so the node never receives children.
		parser.skipElement();
	}
}
