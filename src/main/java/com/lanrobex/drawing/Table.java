/*
 * Builds a table's model of rows and cells from a DocumentRange, then resolves the column grid,
 * vertical merges, margins, fills and borders. layout walks the text range row by row and cell by
 * cell, reading each span's length from the range's properties. Column widths come from the
 * table's own grid columns when their count matches the widest row; otherwise they are computed
 * from cell widths. Unset table borders are then filled from the table style and pushed down into
 * every row and cell. The merged margins and borders are written back to the cell properties, and
 * cellAt searches the finished model.
 */
package com.lanrobex.drawing;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Table comprises several TableRowModel, TableRowModel comprises several TableCellModel.
 */
public final class Table extends TableNode {

	/**
	 * Rows in text order, appended by layout.
	 */
	public final List<TableRowModel> rows = new ArrayList<TableRowModel>();

	public final TableBlock rowLayout = new TableBlock(this);

	/**
	 * Stays null when there is no usable grid and no cell has a width, or when the grid's column
	 * count differs from the widest row.
	 */
	public List columnWidths = null;

	Table(final int start, final int end, final int level) {
		super(start, end, level);
	}

	/**
	 * Appends to rows, so it expects a freshly constructed table.
	 */
	final void layout(final DocumentRange textBlock) {
		// Becomes 1 once any cell has a positive width, which lets widths be computed when the
		// table has no grid.
		int hasVal = 0;
		final int start = super.getStart();
		final int end = super.getEnd();
		final int level = super.getLevel();
		int curRowCp = start;
		// 逐行读取表格行及其单元格
		int rowIndex = 0, maxColumns = 0;
		while (curRowCp < end) {
			// Length of the current row, taken from the row-property runs at this level. The
			// cursor advances by this length each pass.
			final int curRowLen = textBlock.getProperty(curRowCp, level,
					PropertySetKind.tableRowProperties);
			final TableRowModel curTableRow = new TableRowModel(this, curRowCp, curRowCp
					+ curRowLen, level);

			final int rowStart = curTableRow.getStart();
			final int rowEnd = curTableRow.getEnd();
			final int rowLevel = curTableRow.getLevel();
			final CellBorders rowProps = textBlock.getTableRowProperties(
					rowStart, rowLevel);
			curTableRow.cellSpacing = rowProps.getCellSpacing();

			int curCellCp = rowStart;
			while (curCellCp < rowEnd) {
				final int curCellLen = textBlock.getProperty(curCellCp, rowLevel,
						PropertySetKind.cellProperties);
				final TableCellModel curCell = new TableCellModel(curTableRow,
						curCellCp, curCellCp + curCellLen, rowLevel);

				final CellProperties cellProps = textBlock.getCellProperties(
						curCell.getStart(), curCell.getLevel());
				curCell.width = cellProps.getWidth();
				curCell.contentIndex = cellProps.getContentIndex();
				curCell.gridSpan = cellProps.getGridSpan();

				final int align = cellProps.getVerticalAlign();
				// 0 is top, 1 is center, and any other value is bottom.
				curCell.verticalAlign = align == 0 ? CellVerticalAlignment.TOP
						: align == 1 ? CellVerticalAlignment.CENTER
								: CellVerticalAlignment.BOTTOM;

				// A merge start owns a new list holding only itself. mergeVerticalCells later
				// links the continued cells below it into that list.
				if (cellProps.isMergeStart()) {
					curCell.mergeStart = true;
					curCell.mergedCells = new ArrayList();
					curCell.mergedCells
							.add(curCell);
				}
				if (cellProps.isMergeContinue()) {
					curCell.mergeContinue = true;
				}
				curCell.borders = cellProps.getBorders();

				curTableRow.cells.add(curCell);
				curCellCp += curCellLen;
			}
			rows.add(curTableRow);
			// curCellCp is reused as a counter, so gridColumn is the cell's position within its
			// row, not its grid index.
			curCellCp = 0;
			int n = 0;
			for (final TableCellModel cell : Collections
					.unmodifiableList(curTableRow.cells)) {
				// n sums spans, so a row whose cells span 1, 2 and 1 counts as 4 columns toward
				// maxColumns.
				n += cell.gridSpan;
				if (cell.width > 0) {
					hasVal = 1;
				}
				cell.gridRow = rowIndex;
				cell.gridColumn = curCellCp;
				++curCellCp;
			}
			maxColumns = Math.max(n, maxColumns);

			curRowCp += curRowLen;
			++rowIndex;
		}

		// Table properties come from the run at the table start. A missing run, or one of another
		// type, falls back to an empty bag.
		Object obj = textBlock.characters.getRunInRange(start, level,
				PropertySetKind.tableProperties);
		final TablePropertyBag tableProps = obj instanceof TablePropertyBag ? (TablePropertyBag) obj
				: new TablePropertyBag();

		if (tableProps.hasGridColumns()) {
			columnWidths = tableProps.getGridColumns();
			// The grid is used only when its size equals the widest row. For example, 3 grid
			// columns against a row spanning 4 drops the grid and leaves columnWidths null.
			if (columnWidths.size() == maxColumns) {
				for (final TableRowModel row : rows) {
					int ix = 0;
					for (final TableCellModel cell : Collections
							.unmodifiableList(row.cells)) {
						// The grid index is the running sum of spans, so cells spanning 1, 2 and 1
						// get indexes 0, 1 and 3.
						cell.setGridIndex(ix);
						ix += cell.gridSpan;
					}
				}
				mergeVerticalCells();
			} else {
				columnWidths = null;
			}
		} else if (hasVal != 0) {
			columnWidths = computeColumnWidths();
		}

		// 表格默认的单元格边距和边框，未设置的部分从表格样式中补全
		final Rect rect = new Rect();
		// Table margins are read with -1 as the unset marker, then the fallback 108, 0, 108, 0 is
		// merged in.
		tableProps.getMargins(rect, -1);
		RectUtils.mergeRect(rect, -1, new Rect(108, 0, 108, 0));

		final Rect rect2 = new Rect();
		final int tablePattern = tableProps.getFillColor(-1);
		final int tablePatternHeader = tableProps.getFillPattern();
		final int tablePatternSize = tableProps.getFillAlpha();
		final BorderLine[] tableBorder = tableProps.getBorders();
		// -1 means no table style, so only the table's own borders apply.
		final int tableStyleIndex = tableProps.getStyleIndex(0, -1);
		if (tableStyleIndex != -1) {
			final ConditionalTableStyle tableStyle = (ConditionalTableStyle) textBlock.document.styles
					.getStyleAt(tableStyleIndex);
			if (tableStyle != null) {
				final Region defaultStyle = tableStyle
						.getDefaultRegion();
				final Rect rect3 = new Rect();
				if (defaultStyle.getParagraphFormat() != null) {
					final BorderLine[] tableBorder2 = ((TablePropertyBag) defaultStyle
							.getParagraphFormat()).getBorders();
					// Each of the six slots still at the default takes the style's border. The
					// paragraph, border and row formats are tried in that order, so the first one
					// that supplies a non-default border wins.
					if (tableBorder[0].isDefault()) {
						tableBorder[0] = tableBorder2[0];
					}
					if (tableBorder[1].isDefault()) {
						tableBorder[1] = tableBorder2[1];
					}
					if (tableBorder[2].isDefault()) {
						tableBorder[2] = tableBorder2[2];
					}
					if (tableBorder[3].isDefault()) {
						tableBorder[3] = tableBorder2[3];
					}
					if (tableBorder[4].isDefault()) {
						tableBorder[4] = tableBorder2[4];
					}
					if (tableBorder[5].isDefault()) {
						tableBorder[5] = tableBorder2[5];
					}
					((TablePropertyBag) defaultStyle.getParagraphFormat()).getMargins(
							rect3, -1);
					RectUtils.mergeRect(rect, -1, rect3);
				}
				if (defaultStyle.getBorderFormat() != null) {
					final BorderLine[] tableBorder2 = ((CellBorders) defaultStyle
							.getBorderFormat()).getBorders();
					if (tableBorder[0].isDefault()) {
						tableBorder[0] = tableBorder2[0];
					}
					if (tableBorder[1].isDefault()) {
						tableBorder[1] = tableBorder2[1];
					}
					if (tableBorder[2].isDefault()) {
						tableBorder[2] = tableBorder2[2];
					}
					if (tableBorder[3].isDefault()) {
						tableBorder[3] = tableBorder2[3];
					}
					if (tableBorder[4].isDefault()) {
						tableBorder[4] = tableBorder2[4];
					}
					if (tableBorder[5].isDefault()) {
						tableBorder[5] = tableBorder2[5];
					}
				}
				if (defaultStyle.getRowFormat() != null) {
					final BorderLine[] tableBorder2 = ((CellProperties) defaultStyle
							.getRowFormat()).getBorders();
					if (tableBorder[0].isDefault()) {
						tableBorder[0] = tableBorder2[0];
					}
					if (tableBorder[1].isDefault()) {
						tableBorder[1] = tableBorder2[1];
					}
					if (tableBorder[2].isDefault()) {
						tableBorder[2] = tableBorder2[2];
					}
					if (tableBorder[3].isDefault()) {
						tableBorder[3] = tableBorder2[3];
					}
					if (tableBorder[4].isDefault()) {
						tableBorder[4] = tableBorder2[4];
					}
					if (tableBorder[5].isDefault()) {
						tableBorder[5] = tableBorder2[5];
					}
				}
			}

		}

		// 将表级别的默认边框和表格样式的边框设置到每一行和每一个单元格中
		final int rowCount = rows.size();
		for (int rowIx = 0; rowIx < rowCount; ++rowIx) {
			final TableRowModel curRow = rows.get(rowIx);
			final List cellList = Collections.unmodifiableList(curRow.cells);
			final CellBorders rowProps = textBlock.getTableRowProperties(
					curRow.getStart(), curRow.getLevel());
			// Row borders inherit every slot still at the default from the resolved table borders
			// and are stored back on the row.
			final BorderLine[] borders = rowProps.getBorders();

			if (borders[0].isDefault()) {
				borders[0] = tableBorder[0];
			}
			if (borders[1].isDefault()) {
				borders[1] = tableBorder[1];
			}
			if (borders[2].isDefault()) {
				borders[2] = tableBorder[2];
			}
			if (borders[3].isDefault()) {
				borders[3] = tableBorder[3];
			}
			if (borders[4].isDefault()) {
				borders[4] = tableBorder[4];
			}
			if (borders[5].isDefault()) {
				borders[5] = tableBorder[5];
			}
			rowProps.setBorders(borders);

			final int cellCount = cellList.size();
			for (int cellIx = 0; cellIx < cellCount; ++cellIx) {
				final TableCellModel cell = (TableCellModel) cellList.get(cellIx);
				final CellProperties cellProps = textBlock.getCellProperties(
						cell.getStart(), cell.getLevel());
				// The cell's margins are merged with the table margins, kept as the cell bounds
				// and written back to the cell properties.
				cellProps.getMargins(rect2, -1);
				RectUtils.mergeRect(rect2, -1, rect);
				cell.bounds.set(rect2);

				cellProps.setMargins(rect2);
				final int pattern = cellProps.getFillColor(-1);

				// A cell without its own fill color (-1) takes the table's color, pattern and
				// alpha, but only when the table has a color. Otherwise the cell keeps its own
				// values, even when they are -1.
				if (pattern == -1 && tablePattern != -1) {
					cell.fillColor = tablePattern;
					cell.fillPattern = tablePatternHeader;
					cell.fillAlpha = tablePatternSize;
				} else {
					cell.fillColor = pattern;
					cell.fillPattern = cellProps.getFillPattern();
					cell.fillAlpha = cellProps.getFillAlpha();
				}
				final BorderLine[] cellBorders = cell.borders;

				// Row borders are merged on all sides first. The table borders then apply only on
				// the sides flagged by first cell, first row, last cell and last row, so outer
				// table borders reach only edge cells.
				RectUtils.mergeBorders(true, true, true, true, borders,
						cellBorders);
				RectUtils.mergeBorders(cellIx == 0, rowIx == 0,
						cellIx == cellCount - 1, rowIx == rowCount - 1,
						tableBorder, cellBorders);
				cellProps.setBorders(cellBorders);
			}
		}
	}

	/**
	 * Skips rows whose range lacks cp, then returns the first cell containing it. Returns null
	 * when no cell does.
	 */
	public final TableCellModel cellAt(final int cp) {
		for (final TableRowModel row : rows) {
			if (!row.contains(cp)) {
				continue;
			}
			for (final TableCellModel cell : Collections.unmodifiableList(row.cells)) {
				if (cell.contains(cp)) {
					return cell;
				}
			}

		}

		return null;
	}

	public final boolean hasColumnWidths() {
		return columnWidths != null;
	}

	/**
	 * Links each vertically continued cell to the nearest merge start above it
	 * with the same grid index and span. Orphaned cells and merges of a single
	 * cell are cleared; the last cell of each merge is marked as its end.
	 */
	public final void mergeVerticalCells() {
		// Merge starts in row order. The search runs backward, so a continued cell joins the
		// nearest matching start above it.
		final List mergeStarts = new ArrayList();
		for (final TableRowModel row : rows) {
			for (final TableCellModel cell : Collections.unmodifiableList(row.cells)) {
				// Every merged cell must already have a grid index, or getGridIndex throws.
				if (cell.isMerged()) {
					if (cell.mergeStart) {
						mergeStarts.add(cell);
					} else {
						boolean flag = false;
						for (int ix = mergeStarts.size() - 1; ix >= 0; --ix) {
							final TableCellModel start = (TableCellModel) mergeStarts
									.get(ix);
							if (start.getGridIndex() == cell.getGridIndex()
									&& start.gridSpan == cell.gridSpan) {
								start.mergedCells.add(cell);
								// The continued cell shares the start's list, so every member of
								// one merge sees the same cells.
								cell.mergedCells = start.mergedCells;
								flag = true;
								break;
							}
						}

						if (!flag) {
							cell.clearMerge();
						}
					}
				}
			}
		}
		for (final TableCellModel mergeStart : ((List<TableCellModel>) mergeStarts)) {
			final List cells = mergeStart.mergedCells;
			// A start that picked up no continuation holds only itself and is unmerged.
			if (cells.size() == 1) {
				mergeStart.clearMerge();
			} else {
				((TableCellModel) ListUtils.last(cells)).mergeEnd = true;
			}
		}

	}

	/**
	 * 根据单元格宽度计算各列宽度，并设置单元格的网格位置和跨度。
	 */
	private List computeColumnWidths() {
		// Each running sum of cell widths in any row is a column boundary. For example, rows with
		// widths 100, 200 and 150, 150 give boundaries 0, 100, 150, 300 and columns 100, 50, 150.
		final List boundaries = new ArrayList();
		boundaries.add(0);
		for (final TableRowModel row : rows) {
			int n = 0;
			for (final TableCellModel cell : Collections.unmodifiableList(row.cells)) {
				n += cell.width;
				if (!boundaries.contains(n)) {
					boundaries.add(n);
				}
			}
		}

		Collections.sort(boundaries);

		final List widths = new ArrayList();
		int ln = boundaries.size() - 1;
		for (int i = 0; i < ln; i++) {
			widths.add(
					((Integer) boundaries.get(i + 1))
							- ((Integer) boundaries.get(i)));
		}

		// A cell wider than its current column spans columns until their sum reaches its width.
		// With columns 100, 50, 150, a 200-wide cell at column 1 sums 50 + 150 = 200, so it spans
		// 2. A 150-wide cell at column 0 sums 100 + 50, so it also spans 2.
		for (final TableRowModel row : rows) {
			int n = 0;
			for (final TableCellModel cell : Collections.unmodifiableList(row.cells)) {
				// A cell past the last column (after a cell without a width) drops the grid, as a
				// tblGrid of the wrong size does, and the columns are laid out evenly.
				if (n >= widths.size())
					return null;
				cell.setGridIndex(n);
				final int w = cell.width;
				if (w > ((Integer) widths.get(n))) {
					int span = 1;
					int nw = ((Integer) widths.get(n)).intValue();
					// If the remaining columns never reach w, the span stops at the last column.
					for (int i = n + 1; i < widths.size(); i++) {
						nw += ((Integer) widths.get(i)).intValue();
						++span;
						if (nw >= w) {
							break;
						}
					}
					cell.gridSpan = span;
					n += span;
				} else {
					cell.gridSpan = 1;
					n++;
				}
			}
		}

		// Merging compares the grid indexes set above, so it must run after them.
		mergeVerticalCells();

		return widths;
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder(String.format(
				"Table[cp:[%d,%d), lv:%d]\n{\n", super.getStart(),
				super.getEnd(), super.getLevel()));
		for (final TableRowModel row : rows) {
			sb.append(row).append("\n");
		}
		sb.append("}");
		return sb.toString();
	}
}
