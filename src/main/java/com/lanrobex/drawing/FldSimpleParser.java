package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of fldSimple in the document tree: the field instruction is kept; its result runs are skipped. It hands the BlockContainer to the listener when the element ends.
 */
public final class FldSimpleParser extends AbstractElement {

	private BlockContainerSink listener;

	private BlockContainer node;

	public FldSimpleParser(BlockContainerSink listener) {
		super("fldSimple");
		this.listener = listener;
		node = new BlockContainer();
		node.setName("fldSimple");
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
		s = attributes.getValue(prefix + "instr");
		if (s != null) {
			node.instr = s;
		}
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attributes)
			throws XmlParseException {
		parser.skipElement();
	}
}
