package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of entryMacro and exitMacro (the macro a form field runs) in the document tree.
 */
public final class MacroElement extends TerminalElement {

	private MacroListener listener;

	private Font node;

	public MacroElement(MacroListener listener, String name) {
		super(name);
		this.listener = listener;
		node = new Font();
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
			node.value = s;
		}
		listener.addChild(node);
	}
}
