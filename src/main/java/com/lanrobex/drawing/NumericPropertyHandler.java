package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of an element whose only data is its val (gridSpan, ilvl, numId, id, label ...) in the document tree.
 */
public final class NumericPropertyHandler extends TerminalElement {

	private NumericPropertyListener listener;

	private ValPropertyNode node;

	public NumericPropertyHandler(NumericPropertyListener listener, String name) {
		super(name);
		this.listener = listener;
		node = new ValPropertyNode();
		node.setName(name);
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "val");
		if (s != null) {
			node.value = s;
		}
		listener.addChild(node);
	}
}
