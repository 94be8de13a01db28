package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of customXml in the document tree: the custom element's content is skipped. It hands the CustomXmlNode to the listener when the element ends.
 */
public final class CustomXmlParser extends AbstractElement {

	private CustomXmlNodeSink listener;

	private CustomXmlNode node;

	public CustomXmlParser(CustomXmlNodeSink listener) {
		super("customXml");
		this.listener = listener;
		node = new CustomXmlNode();
		node.setName("customXml");
	}

	@Override
	protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
		super.onEnd(parser);
		listener.accept(node);
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attributes)
			throws XmlParseException {
		parser.skipElement();
	}
}
