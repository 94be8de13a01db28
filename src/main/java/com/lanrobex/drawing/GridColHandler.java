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
		// The width must be the first attribute, whatever its name. A missing attribute or a
		// non-decimal value makes Integer.valueOf throw NumberFormatException.
		String widthStr = attr.getValue(0);
		int w = Integer.valueOf(widthStr);
		this.grid.gridCols.add(Integer.valueOf(w));
	}
}
