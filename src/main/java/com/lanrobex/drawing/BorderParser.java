/*
 * Reads one border element, whatever its name, on its start tag: the nine attributes from val to
 * frame are copied as raw strings into one BorderNode, which is passed to the listener straight
 * away.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of one border (top, left, bottom, right, between, bar, insideH ...) in the document tree.
 */
public final class BorderParser extends TerminalElement {

	/** Receives one border of pBdr or tblBorders. */
	public interface Listener {
		void onBorderLine(BorderNode node);
	}

	private Listener listener;

	private BorderNode node;

	/**
	 * The name serves as both the element name matched and the node's name, so one class handles
	 * top, left, insideH and the rest.
	 */
	public BorderParser(Listener listener, String name) {
		super(name);
		this.listener = listener;
		node = new BorderNode();
		node.setName(name);
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		// Attribute names are the prefix of namespace index -1 plus the local name; an absent one
		// leaves its field unchanged.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "val");
		if (s != null) {
			node.val = s;
		}
		s = attributes.getValue(prefix + "sz");
		if (s != null) {
			node.sz = s;
		}
		s = attributes.getValue(prefix + "space");
		if (s != null) {
			node.space = s;
		}
		s = attributes.getValue(prefix + "color");
		if (s != null) {
			node.color = s;
		}
		s = attributes.getValue(prefix + "themeColor");
		if (s != null) {
			node.themeColor = s;
		}
		s = attributes.getValue(prefix + "themeTint");
		if (s != null) {
			node.themeTint = s;
		}
		s = attributes.getValue(prefix + "themeShade");
		if (s != null) {
			node.themeShade = s;
		}
		s = attributes.getValue(prefix + "shadow");
		if (s != null) {
			node.shadow = s;
		}
		s = attributes.getValue(prefix + "frame");
		if (s != null) {
			node.frame = s;
		}
		listener.onBorderLine(node);
	}
}
