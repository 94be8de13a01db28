package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of the sdtContent of a cell-level structured document tag in the document tree; its cells are skipped.
 */
public final class SdtCellContentHandler extends AbstractElement {

	private SdtCellContentListener listener;

	private TableRow node;

	public SdtCellContentHandler(SdtCellContentListener listener) {
		super("sdtContent");
		this.listener = listener;
		node = new TableRow();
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
