package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of the sdtContent of a block-level structured document tag in the document tree; its paragraphs are skipped.
 */
public final class SdtBlockContentHandler extends AbstractElement {

	private SdtBlockContentListener listener;

	private Body node;

	public SdtBlockContentHandler(SdtBlockContentListener listener) {
		super("sdtContent");
		this.listener = listener;
		node = new Body();
		node.setName("sdtContent");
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
		parser.skipElement();
	}
}
