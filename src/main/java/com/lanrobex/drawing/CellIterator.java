package com.lanrobex.drawing;

/**
 * Walks the cells of a TableDrawable in order.
 */
public final class CellIterator {

	private final TableDrawable table;

	private int next;

	private int current = -1;

	CellIterator(TableDrawable table, int start) {
		this.table = table;
		this.next = start;
	}

	public final boolean hasNext() {
		return next < table.getCellCount();
	}

	/**
	 * The index of the cell nextEntry gives.
	 */
	public final int nextIndex() {
		return next;
	}

	public final CellEntry nextEntry() {
		current = next++;
		return table.getCell(current);
	}

	/**
	 * The text position of the cell nextEntry gave last.
	 */
	public final int currentPosition() {
		return table.getCellPosition(current);
	}
}
