/*
 * Copies the val of each vMerge start into the text of one ComponentTable node made at
 * construction and hands that same node to the listener.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of vMerge in the document tree: restart or continue (absent val).
 */
public final class VMergeHandler extends TerminalElement {

	private VMergeListener listener;

	private ComponentTable node;

	public VMergeHandler(VMergeListener listener) {
		super("vMerge");
		this.listener = listener;
		node = new ComponentTable();
		node.setName("vMerge");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		// Looked up under the prefix of namespace index -1; a vMerge without val leaves the node's
		// text as it was.
		s = attributes.getValue(prefix + "val");
		if (s != null) {
			node.text = s;
		}
		listener.accept(node);
	}
}
