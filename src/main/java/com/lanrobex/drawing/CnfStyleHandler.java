/*
 * Handles a cnfStyle start tag: copies its val attribute, read under the prefix of the namespace
 * at index -1, into a CnfStyle node and passes that node to the listener.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of cnfStyle in the document tree.
 */
public final class CnfStyleHandler extends TerminalElement {

	private CnfStyleNodeListener listener;

	private CnfStyle node;

	public CnfStyleHandler(CnfStyleNodeListener listener) {
		super("cnfStyle");
		this.listener = listener;
		// One node is made here and reused for every element, so a later element without val keeps
		// the earlier value.
		node = new CnfStyle();
		node.setName("cnfStyle");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "val");
		if (s != null) {
			node.val = s;
		}
		listener.accept(node);
	}
}
