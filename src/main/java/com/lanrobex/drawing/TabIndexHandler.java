/*
 * Handles a tabIndex element: its val attribute, looked up with the prefix of namespace -1,
 * becomes the label of a node named after the element, passed to the listener on each start.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of tabIndex in the document tree.
 */
public final class TabIndexHandler extends TerminalElement {

	private TabIndexListener listener;

	/**
	 * Created once, so every start passes the same node and overwrites its label.
	 */
	private NamedRangeList node;

	public TabIndexHandler(TabIndexListener listener, String name) {
		super(name);
		this.listener = listener;
		node = new NamedRangeList();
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
			node.label = s;
		}
		listener.addChild(node);
	}
}
