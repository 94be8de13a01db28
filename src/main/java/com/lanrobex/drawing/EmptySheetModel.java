/*
 * SheetModel with no content: lookups of cells, rows, layouts and sheet info return null, every
 * cell and row reads as empty, nothing is hidden or frozen, and the setters and release do
 * nothing. Callers must null-check getCell, getRow, getCellLayout and getSheetInfo.
 */
package com.lanrobex.drawing;

public final class EmptySheetModel implements SheetModel {
	@Override
	public final boolean hasData() {
		return false;
	}

	@Override
	public final Cell getCell(int row, int col) {
		return null;
	}

	@Override
	public final CellLayout getCellLayout(Row row, int rowY, int leftX, PaintStyles paintStyles, DimensionConverter metrics) {
		return null;
	}

	@Override
	public final Row getRow(int rowNum) {
		return null;
	}

	@Override
	public final SheetInfo getSheetInfo() {
		return null;
	}

	@Override
	public final boolean isFrozen() {
		return false;
	}

	@Override
	public final void release() {
	}

	@Override
	public final boolean isRowHidden(int rowNum) {
		return false;
	}

	@Override
	public final boolean isColumnHidden(int colNum) {
		return false;
	}

	@Override
	public final void setActiveCell(int row, int col) {
	}

	@Override
	public final void setTopLeftCell(int row, int col) {
	}

	@Override
	public final int getMaxColumns() {
		// Fixed limits of 256 columns and 65536 rows.
		return 256;
	}

	@Override
	public final int getMaxRows() {
		return 65536;
	}

	@Override
	public final int getColumnWidth(int col, boolean checkMerged) {
		// Every column is 500 wide and every row is 150 high, whatever the index or checkMerged
		// flag, so the empty grid still has uniform cells.
		return 500;
	}

	@Override
	public final CharSequence formatValue(CellValue value, PaintStyles paintStyles, DimensionConverter metrics) {
		return "";
	}

	@Override
	public final int getRowHeight(int row, boolean checkMerged) {
		return 150;
	}

	@Override
	public final boolean isCellEmpty(int row, int col) {
		return true;
	}

	@Override
	public final boolean isRowEmpty(Row row, int clipWidth) {
		return true;
	}

	@Override
	public final int getFrozenRowCount() {
		return 0;
	}

	@Override
	public final int getFrozenColumnCount() {
		return 0;
	}
}
