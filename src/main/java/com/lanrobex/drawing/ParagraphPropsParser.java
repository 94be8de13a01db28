package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of pPr in the document tree: hands a ParagraphPropsNode node to the listener when the
 * element ends. Its children are skipped.
 */
public final class ParagraphPropsParser extends AbstractElement {

	private ParagraphPropsListener listener;

	private ParagraphPropsNode properties;

	public ParagraphPropsParser(ParagraphPropsListener listener) {
		super("pPr");
		this.listener = listener;
		properties = new ParagraphPropsNode();
		properties.setName("pPr");
	}

	@Override
	protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
		super.onEnd(parser);
		listener.onParagraphProperties(properties);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attributes)
			throws XmlParseException {
		parser.skipElement();
	}
}
