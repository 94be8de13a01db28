/*
 * Reads the r:id attribute of each printerSettings start tag into a single PrinterSettings node,
 * built once in the constructor, and hands that node to the listener on every start.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of printerSettings in the document tree: the r:id of the printer settings.
 */
public final class PrinterSettingsHandler extends TerminalElement {

	private PrinterSettingsListener listener;

	private PrinterSettings node;

	public PrinterSettingsHandler(PrinterSettingsListener listener, String name) {
		super(name);
		this.listener = listener;
		// The same node goes out on every call, so an element without r:id keeps the previous
		// element's id.
		node = new PrinterSettings();
		node.setName(name);
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		NamespaceDeclaration r = parser.findNamespaceByIndex(Namespaces.R);
		s = r == null ? null : attributes.getValue(r.prefix + "id");
		if (s != null) {
			node.id = s;
		}
		listener.accept(node);
	}
}
