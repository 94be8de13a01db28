/*
 * Copies the val of each vAlign start into one VAlign node made at construction and passes that
 * same node to the listener.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of vAlign in the document tree.
 */
public final class VAlignHandler extends TerminalElement {

	private VAlignListener listener;

	private VAlign node;

	public VAlignHandler(VAlignListener listener) {
		super("vAlign");
		this.listener = listener;
		node = new VAlign();
		node.setName("vAlign");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		// Names carry the prefix of namespace index -1; without val the node keeps its earlier
		// value.
		s = attributes.getValue(prefix + "val");
		if (s != null) {
			node.value = s;
		}
		listener.accept(node);
	}
}
