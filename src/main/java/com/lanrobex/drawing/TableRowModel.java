/*
 * Model of one table row: its cells in document order, its owning table, and the layout that
 * places them. The constructor builds that layout around the row, so every row starts with its own
 * TableRowLayout.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds cells in document order. Table.layout takes cellSpacing from the row properties.
 */
public final class TableRowModel extends TableNode {

	public final List<TableCellModel> cells = new ArrayList<TableCellModel>();

	public Table table;

	public TableRowLayout rowCells;

	/**
	 * TableRowLayout.setExtent converts this with Units.toPixels and uses it as the row's minimum
	 * height.
	 */
	public int cellSpacing = 0;

	TableRowModel(final Table table, final int start, final int end,
			final int level) {
		super(start, end, level);
		rowCells = new TableRowLayout(this);
		this.table = table;
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder(String.format(
				"  TableRow[cp:[%4d,%4d), lv:%1d] {",
				super.getStart(),
				super.getEnd(),
				super.getLevel()));
		// Each cell is followed by " | ", the last one too. Start 5, end 12 and level 0 give the
		// header "  TableRow[cp:[   5,  12), lv:0] {".
		for (final TableCellModel cell : cells) {
			sb.append(cell).append(" | ");
		}
		sb.append("}");
		return sb.toString();
	}

}
