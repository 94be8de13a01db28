/*
 * Turns each cellMerge start tag into a RevisionInfo with its id, author and date attributes, then
 * passes it to the listener. The handler builds one node in its constructor and reuses it for
 * every element.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of cellMerge (a tracked cell merge) in the document tree.
 */
public final class CellMergeHandler extends TerminalElement {

	private CellMergeListener listener;

	private RevisionInfo node;

	public CellMergeHandler(CellMergeListener listener) {
		super("cellMerge");
		this.listener = listener;
		node = new RevisionInfo();
		node.setName("cellMerge");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		// If an attribute is absent, the node keeps the value an earlier element set.
		s = attributes.getValue(prefix + "id");
		if (s != null) {
			node.id = s;
		}
		s = attributes.getValue(prefix + "author");
		if (s != null) {
			node.author = s;
		}
		s = attributes.getValue(prefix + "date");
		if (s != null) {
			node.date = s;
		}
		listener.accept(node);
	}
}
