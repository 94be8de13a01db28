/*
 * Each jc start tag updates the one Justification node made in the constructor, setting its value
 * from val when val is present, and then hands that node to the listener.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of jc in the document tree.
 */
public final class JcParser extends TerminalElement {

	private JcNodeListener listener;

	private Justification node;

	public JcParser(JcNodeListener listener) {
		super("jc");
		this.listener = listener;
		node = new Justification();
		node.setName("jc");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		// val is looked up under the prefix of the namespace at index -1.
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "val");
		if (s != null) {
			node.value = s;
		}
		listener.accept(node);
	}
}
