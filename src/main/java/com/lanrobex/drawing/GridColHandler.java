package com.lanrobex.drawing;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Adds one gridCol width to the enclosing grid's list.
 */
final class GridColHandler extends TerminalElement {
	
	final TableGridHandler grid;
	
	public GridColHandler(TableGridHandler inGrid) {
		super("gridCol");
		grid = inGrid;
	}

	@Override
	public final void onStartElement(String uri, Attributes attr, XmlStreamParser handler) throws XmlParseException {
		super.onStartElement(uri, attr, handler);
		// The list is created on the first column.
		if (this.grid.gridCols == null) {
			this.grid.gridCols = new ArrayList();
		}
		// The width is read from the prefixed "w" attribute. A column without it adds no width; a
		// non-decimal value makes Integer.valueOf throw NumberFormatException.
		String widthStr = attr.getValue(handler.findNamespaceByIndex(-1).prefix + "w");
		if (widthStr == null) {
			return;
		}
		int w = Integer.valueOf(widthStr);
		this.grid.gridCols.add(Integer.valueOf(w));
	}
}
