package com.lanrobex.drawing;

/**
 * One sheet of a workbook as the grid view reads it. Rows and columns count from 0; widths and
 * heights are in twips.
 */
public interface SheetModel {
	boolean hasData();

	/**
	 * The cell at row, column, or null.
	 */
	Cell getCell(int row, int col);

	/**
	 * How the cell at rowIndex, col is painted, or null when there is nothing to paint. row is
	 * getRow(rowIndex), and may be null.
	 */
	CellLayout getCellLayout(Row row, int rowIndex, int col, PaintStyles paintStyles, DimensionConverter metrics);

	/**
	 * The row, or null when the sheet holds nothing for it.
	 */
	Row getRow(int rowNum);

	SheetInfo getSheetInfo();

	/**
	 * Whether rows at the top and columns at the left stay in place while the rest scrolls.
	 */
	boolean isFrozen();

	/**
	 * Drops the sheet's cells.
	 */
	void release();

	boolean isRowHidden(int rowNum);

	boolean isColumnHidden(int colNum);

	void setActiveCell(int row, int col);

	void setTopLeftCell(int row, int col);

	int getMaxColumns();

	int getMaxRows();

	/**
	 * With skipHidden, a hidden column is 0 wide.
	 */
	int getColumnWidth(int col, boolean skipHidden);

	/**
	 * The text a value shows by its cell format; null for a blank value.
	 */
	CharSequence formatValue(CellValue value, PaintStyles paintStyles, DimensionConverter metrics);

	/**
	 * With skipHidden, a hidden row is 0 high.
	 */
	int getRowHeight(int row, boolean skipHidden);

	boolean isCellEmpty(int row, int col);

	/**
	 * Whether the row shows no value in the columns up to lastColumn.
	 */
	boolean isRowEmpty(Row row, int lastColumn);

	int getFrozenRowCount();

	int getFrozenColumnCount();
}
