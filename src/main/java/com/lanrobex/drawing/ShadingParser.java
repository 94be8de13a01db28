/*
 * Reads the val, color, fill, themeColor and themeFill attributes of a shd element into one
 * ShadingProperties node, and hands that node to the listener as soon as the element starts.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of shd in the document tree.
 */
public final class ShadingParser extends TerminalElement {

	private ShadingListener listener;

	private ShadingProperties node;

	public ShadingParser(ShadingListener listener) {
		super("shd");
		this.listener = listener;
		node = new ShadingProperties();
		node.setName("shd");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		// The attributes are looked up by this prefix plus the local name, so the prefix must
		// match the one the element's attributes are written with.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "val");
		// Only an attribute that is present replaces a field, and the node is the one made in the
		// constructor, so a field absent here keeps what an earlier element set.
		if (s != null) {
			node.value = s;
		}
		s = attributes.getValue(prefix + "color");
		if (s != null) {
			node.color = s;
		}
		s = attributes.getValue(prefix + "fill");
		if (s != null) {
			node.fill = s;
		}
		s = attributes.getValue(prefix + "themeColor");
		if (s != null) {
			node.themeColor = s;
		}
		s = attributes.getValue(prefix + "themeFill");
		if (s != null) {
			node.themeFill = s;
		}
		// The same node object goes to the listener on every start.
		listener.accept(node);
	}
}
