package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of the sdtContent of a run-level structured document tag in the document tree; its runs are skipped.
 */
public final class SdtRunContentHandler extends AbstractElement {

	private SdtRunContentListener listener;

	private RunContainer node;

	public SdtRunContentHandler(SdtRunContentListener listener) {
		super("sdtContent");
		this.listener = listener;
		node = new RunContainer();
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
		listener.addChild(node);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attributes)
			throws XmlParseException {
		parser.skipElement();
	}
}
