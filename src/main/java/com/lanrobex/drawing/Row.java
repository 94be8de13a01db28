package com.lanrobex.drawing;

import java.util.TreeMap;

/**
 * A row of a sheet: its cells by column, and its own height, visibility and format.
 */
public final class Row {
	final int index;
	/** In twips; -1 for the sheet's default height. */
	int height = -1;
	boolean hidden;
	/** The row's cell format for the cells it does not hold; -1 for none. */
	int style = -1;
	final TreeMap<Integer, Cell> cells = new TreeMap<Integer, Cell>();

	Row(int index) {
		this.index = index;
	}

	final Cell getCell(int column) {
		return cells.get(column);
	}
}
