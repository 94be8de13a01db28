/*
 * Reads the w and type attributes of one width element into a TableMeasure and passes it to the
 * listener as soon as the element starts.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of a table width element (tcW, wBefore, wAfter, tblCellSpacing) in the document tree.
 */
public final class TableMeasureHandler extends TerminalElement {

	private TableMeasureListener listener;

	private TableMeasure node;

	public TableMeasureHandler(TableMeasureListener listener, String name) {
		super(name);
		this.listener = listener;
		// The node is made once and named after the element. An absent attribute leaves the
		// earlier value, so a reused handler passes the same node with the old value kept.
		node = new TableMeasure();
		node.setName(name);
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		s = attributes.getValue(prefix + "w");
		if (s != null) {
			node.value = s;
		}
		s = attributes.getValue(prefix + "type");
		if (s != null) {
			node.type = s;
		}
		listener.accept(node);
	}
}
