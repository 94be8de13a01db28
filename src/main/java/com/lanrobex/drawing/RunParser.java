package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of r in the document tree: the revision ids of the run are kept; its content is skipped. It hands the RunElementNode to the listener when the element ends.
 */
public final class RunParser extends AbstractElement {

	private RunListener listener;

	private RunElementNode node;

	public RunParser(RunListener listener) {
		super("r");
		this.listener = listener;
		node = new RunElementNode();
		node.setName("r");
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
		s = attributes.getValue(prefix + "rsidR");
		if (s != null) {
			node.rsidR = s;
		}
		s = attributes.getValue(prefix + "rsidRPr");
		if (s != null) {
			node.rsidRPr = s;
		}
		s = attributes.getValue(prefix + "rsidDel");
		if (s != null) {
			node.rsidDel = s;
		}
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attributes)
			throws XmlParseException {
		parser.skipElement();
	}
}
