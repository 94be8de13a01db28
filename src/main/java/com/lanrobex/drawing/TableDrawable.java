package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * A laid-out slide table: its cells in order (each a CellEntry of lines, with the text position
 * where it starts) and its rows (their cells and heights), as TableLayoutBuilder.build makes it and
 * the cell renderer draws it.
 */
public final class TableDrawable {

	private final List<CellEntry> cells = new ArrayList<CellEntry>();

	private final List<Integer> positions = new ArrayList<Integer>();

	private final List<Integer> cellRows = new ArrayList<Integer>();

	/**
	 * Per row: first cell, last cell, height.
	 */
	private final List<int[]> rows = new ArrayList<int[]>();

	final void addRow(int height) {
		int first = cells.size();
		rows.add(new int[] {first, first - 1, height});
	}

	final void addCell(CellEntry cell, int position) {
		int row = rows.size() - 1;
		cells.add(cell);
		positions.add(Integer.valueOf(position));
		cellRows.add(Integer.valueOf(row));
		rows.get(row)[1] = cells.size() - 1;
	}

	final void setRowHeight(int row, int height) {
		rows.get(row)[2] = height;
	}

	final int getCellCount() {
		return cells.size();
	}

	final int getCellPosition(int cell) {
		return positions.get(cell).intValue();
	}

	public final CellIterator iterator(int start) {
		return new CellIterator(this, start);
	}

	/**
	 * Sets first and last to the first and last cell of the row of the iterator's next cell.
	 */
	public final void getRowRange(CellIterator iterator, RangeBound first, RangeBound last) {
		int[] row = rows.get(getRowIndex(iterator));
		first.value = row[0];
		last.value = row[1];
	}

	public final int getRowIndex(CellIterator iterator) {
		return getRowOfCell(iterator.nextIndex());
	}

	public final int getRowHeight(int row) {
		return row >= 0 && row < rows.size() ? rows.get(row)[2] : 0;
	}

	public final int getRowOfCell(int cell) {
		return cell >= 0 && cell < cellRows.size() ? cellRows.get(cell).intValue() : -1;
	}

	public final CellEntry getCell(int cell) {
		return cells.get(cell);
	}
}
