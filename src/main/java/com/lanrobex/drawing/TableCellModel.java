/*
 * Holds one table cell's text range together with the layout data Table.layout fills in. That data
 * is the width, grid position and span, vertical merge flags with a shared merge list, fill values
 * and borders. setGridIndex must be called before getGridIndex, which throws otherwise. clearMerge
 * resets all three merge flags and drops the list in one step.
 */
package com.lanrobex.drawing;

import android.graphics.Rect;

import java.util.List;

public final class TableCellModel extends TableNode {

	public TableRowModel row;

	public final Rect bounds;

	int width = 0;

	public int gridSpan;

	private int gridIndex;

	private boolean gridIndexSet = false;

	int contentIndex;

	/**
	 * gridRow and gridColumn count rows and cell positions within a row, while gridIndex counts
	 * grid columns, that is, spans.
	 */
	int gridRow;

	int gridColumn;

	public boolean mergeStart;

	public boolean mergeEnd = false;

	public boolean mergeContinue;

	/**
	 * 该变量用于单元格合并时记录相关的单元格
	 */
	public List<TableCellModel> mergedCells = null;

	public CellVerticalAlignment verticalAlign;

	/**
	 * -1代表该属性没有被设置，后续的表格设置要根据一定的规则进行调整
	 */
	public int fillColor;

	public int fillPattern;

	public int fillAlpha;

	public TableCellLayout layout;

	public BorderLine[] borders;

	TableCellModel(final TableRowModel row, final int start, final int end,
			final int level) {
		super(start, end, level);
		this.layout = new TableCellLayout(this);
		this.bounds = new Rect();
		this.row = row;
	}

	public final void setGridIndex(final int index) {
		gridIndex = index;
		gridIndexSet = true;
	}

	public final int getGridIndex() {
		if (!gridIndexSet) {
			throw new IllegalStateException("grid index must be set before using");
		}
		return gridIndex;
	}

	public final boolean isMerged() {
		return mergeStart || mergeContinue;
	}

	public final void clearMerge() {
		mergeStart = mergeContinue = mergeEnd = false;
		mergedCells = null;
	}

	@Override
	public final String toString() {
		return String.format(
				"%2d + %2d %s, %4d",
				gridIndex,
				gridSpan,
				(mergeStart) ? "V"
						: (mergeContinue) ? "\u2191" : " ",contentIndex
		);
	}
}
