package com.lanrobex.drawing;

/**
 * A cell of a row: its column (0-based) and its value.
 */
public final class Cell extends CellValue {
	final int column;

	Cell(int column) {
		this.column = column;
	}

	public final int getColumn() {
		return column;
	}
}
