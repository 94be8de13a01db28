package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of permEnd: copies its attributes into a Break and hands it to the listener at once.
 */
public final class PermEndParser extends TerminalElement {

	private PermEndListener listener;

	private Break node;

	public PermEndParser(PermEndListener listener) {
		super("permEnd");
		this.listener = listener;
		node = new Break();
		node.setName("permEnd");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "id");
		if (s != null) {
			node.id = s;
		}
		s = attributes.getValue(prefix + "displacedByCustomXml");
		if (s != null) {
			node.displacedByCustomXml = s;
		}
		listener.accept(node);
	}
}
