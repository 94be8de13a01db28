package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of subDoc: the relationship id (r:id) of the linked subdocument goes into a
 * RunContainer named after the element, which the listener receives at once.
 */
public final class SubDocParser extends TerminalElement {

	private SubDocListener listener;

	private RunContainer node;

	public SubDocParser(SubDocListener listener, String name) {
		super(name);
		this.listener = listener;
		node = new RunContainer();
		node.setName(name);
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		NamespaceDeclaration r = parser.findNamespaceByIndex(Namespaces.R);
		if (r != null) {
			String s = attributes.getValue(r.prefix + "id");
			if (s != null) {
				node.id = s;
			}
		}
		listener.accept(node);
	}
}
