/*
 * Copies the first and other attributes of a paperSrc start tag into a PaperSource node as
 * strings, and reports the node to the listener when the tag starts.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of paperSrc in the document tree.
 */
public final class PaperSrcHandler extends TerminalElement {

	private PaperSrcListener listener;

	private PaperSource node;

	public PaperSrcHandler(PaperSrcListener listener) {
		super("paperSrc");
		this.listener = listener;
		node = new PaperSource();
		node.setName("paperSrc");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "first");
		if (s != null) {
			node.first = s;
		}
		s = attributes.getValue(prefix + "other");
		if (s != null) {
			node.other = s;
		}
		// Missing attributes leave the fields of the reused node untouched.
		listener.accept(node);
	}
}
