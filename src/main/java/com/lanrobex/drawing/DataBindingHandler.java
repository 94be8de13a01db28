/*
 * Reads a dataBinding element's storeItemID, xpath and prefixMappings attributes into the one
 * DataBindingNode built with the handler, then passes that node to the listener from
 * onStartElement.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of dataBinding in the document tree: the custom XML part (storeItemID), the xpath and the prefix mappings.
 */
public final class DataBindingHandler extends TerminalElement {

	private DataBindingListener listener;

	private DataBindingNode node;

	public DataBindingHandler(DataBindingListener listener) {
		super("dataBinding");
		this.listener = listener;
		node = new DataBindingNode();
		node.setName("dataBinding");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		// Each name is the parser's prefix joined to the local name; an absent attribute leaves
		// its field unchanged, null at first.
		s = attributes.getValue(prefix + "storeItemID");
		if (s != null) {
			node.id = s;
		}
		s = attributes.getValue(prefix + "xpath");
		if (s != null) {
			node.target = s;
		}
		s = attributes.getValue(prefix + "prefixMappings");
		if (s != null) {
			node.location = s;
		}
		// The same node object goes to the listener on every call.
		listener.addChild(node);
	}
}
