/*
 * Fills one reused RubyProperties node from the val attribute at each rubyAlign start and hands it
 * to the listener.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of rubyAlign in the document tree.
 */
public final class RubyAlignHandler extends TerminalElement {

	private RubyAlignListener listener;

	private RubyProperties node;

	public RubyAlignHandler(RubyAlignListener listener) {
		super("rubyAlign");
		this.listener = listener;
		node = new RubyProperties();
		node.setName("rubyAlign");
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
		// The same node is passed each time, so a missing val leaves its earlier value in place.
		listener.accept(node);
	}
}
