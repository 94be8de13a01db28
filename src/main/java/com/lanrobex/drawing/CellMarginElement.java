package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of one side (top, start, left, bottom, end, right) of tblCellMar in the document tree.
 */
public final class CellMarginElement extends TerminalElement {

	private CellMarginListener listener;

	private TableMeasure node;

	public CellMarginElement(CellMarginListener listener, String name) {
		super(name);
		this.listener = listener;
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
		listener.acceptTableMeasure(node);
	}
}
