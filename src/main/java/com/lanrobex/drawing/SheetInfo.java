package com.lanrobex.drawing;

/**
 * What a workbook says about one of its sheets, and the sheet's view: the cell at the top left
 * of the window, the active cell, and the range of cells that hold values.
 */
public final class SheetInfo {
	final String name;
	/** The sheet's part in the package (.xlsx), or null. */
	final String target;
	public int topLeftRow;
	public int topLeftColumn;
	public int activeRow;
	public int activeColumn;
	public boolean showGridLines = true;
	/** The last row and column that hold a value; -1 when the sheet holds none. */
	public int lastRow = -1;
	public int lastColumn = -1;

	SheetInfo(String name, String target) {
		this.name = name;
		this.target = target;
	}

	public final String getName() {
		return name;
	}
}
