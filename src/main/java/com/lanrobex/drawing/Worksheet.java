/*
 * Holds one loaded sheet: rows sit in a map keyed by row index and are made on demand by row(),
 * while per-column width, hidden flag and format live in parallel arrays that setColumns grows.
 * After loading, finish() writes the last used row and column into the shared SheetInfo, which
 * hasData and the viewer read. getCellLayout picks a format from the cell, row or column, resolves
 * merged ranges, and measures text with an Android Paint. Formats and the date system come from
 * the owning Workbook.
 */
package com.lanrobex.drawing;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A sheet read from a workbook file: its rows of cells, its column widths, merged cells and
 * frozen panes. Cell formats are the workbook's.
 */
public final class Worksheet implements SheetModel {
	private final Workbook workbook;
	private final SheetInfo info;
	private final int maxColumns;
	private final int maxRows;
	TreeMap<Integer, Row> rows = new TreeMap<Integer, Row>();
	/** Column widths in twips (-1 for the default), hidden columns and column formats. */
	private int[] columnWidths = new int[0];
	private boolean[] hiddenColumns = new boolean[0];
	private int[] columnStyles = new int[0];
	/**
	 * Used for any column whose stored width is negative or lies beyond the arrays.
	 */
	int defaultColumnWidth = 960;
	int defaultRowHeight = 300;
	final List<CellRange> mergedCells = new ArrayList<CellRange>();
	int frozenRows;
	int frozenColumns;

	Worksheet(Workbook workbook, SheetInfo info, int maxColumns, int maxRows) {
		this.workbook = workbook;
		this.info = info;
		this.maxColumns = maxColumns;
		this.maxRows = maxRows;
	}

	/**
	 * The row, made when the sheet has none yet.
	 */
	final Row row(int index) {
		Row row = rows.get(index);
		if (row == null) {
			row = new Row(index);
			rows.put(index, row);
		}
		return row;
	}

	/**
	 * Sets the columns first to last (0-based): width in twips (-1 keeps the default), hidden,
	 * and cell format (-1 for none).
	 */
	final void setColumns(int first, int last, int width, boolean hidden, int style) {
		// Columns past maxColumns are dropped. The three arrays grow together to last + 1, with
		// new slots at width -1, style -1 and not hidden. For example, arrays of length 3 and
		// setColumns(5, 7, ...) grow them to 8, leaving slots 3 and 4 at their defaults; a
		// negative first starts at 0.
		last = Math.min(last, maxColumns - 1);
		if (last >= columnWidths.length) {
			int n = last + 1;
			int old = columnWidths.length;
			int[] widths = new int[n];
			boolean[] hiddens = new boolean[n];
			int[] styles = new int[n];
			System.arraycopy(columnWidths, 0, widths, 0, old);
			System.arraycopy(hiddenColumns, 0, hiddens, 0, old);
			System.arraycopy(columnStyles, 0, styles, 0, old);
			for (int i = old; i < n; i++) {
				widths[i] = -1;
				styles[i] = -1;
			}
			columnWidths = widths;
			hiddenColumns = hiddens;
			columnStyles = styles;
		}
		for (int i = Math.max(first, 0); i <= last; i++) {
			columnWidths[i] = width;
			hiddenColumns[i] = hidden;
			columnStyles[i] = style;
		}
	}

	/**
	 * Notes the last row and column that hold a value, once the cells are read.
	 */
	final void finish() {
		// Both start at -1 so that a sheet without any non-blank cell makes hasData return false.
		info.lastRow = -1;
		info.lastColumn = -1;
		for (Map.Entry<Integer, Row> e : rows.entrySet()) {
			for (Cell cell : e.getValue().cells.values()) {
				if (!cell.isBlank()) {
					info.lastRow = Math.max(info.lastRow, e.getKey());
					info.lastColumn = Math.max(info.lastColumn, cell.column);
				}
			}
		}
		// A merge whose top-left cell holds a value stretches the extent to its far corner: a
		// value at (2,1) merged through (4,3) gives lastRow at least 4 and lastColumn at least 3.
		for (CellRange range : mergedCells) {
			if (!isCellEmpty(range.startRow, range.startColumn)) {
				info.lastRow = Math.max(info.lastRow, range.endRow);
				info.lastColumn = Math.max(info.lastColumn, range.endColumn);
			}
		}
	}

	@Override
	public final boolean hasData() {
		return info.lastRow >= 0;
	}

	@Override
	public final Cell getCell(int row, int col) {
		Row r = rows.get(row);
		return r != null ? r.getCell(col) : null;
	}

	private CellRange findMerge(int row, int col) {
		// Linear scan in list order; the first range that contains the cell wins.
		for (int i = 0, n = mergedCells.size(); i < n; i++) {
			CellRange range = mergedCells.get(i);
			if (row >= range.startRow && row <= range.endRow && col >= range.startColumn && col <= range.endColumn) {
				return range;
			}
		}
		return null;
	}

	private CellFormat formatOf(Row row, Cell cell, int col) {
		// The cell's own style comes first, then the row's if it is 0 or more, then the column's;
		// -1 or an unknown index falls back to the workbook's default format.
		int style = -1;
		if (cell != null) {
			style = cell.style;
		} else if (row != null && row.style >= 0) {
			style = row.style;
		} else if (col < columnStyles.length) {
			style = columnStyles[col];
		}
		return workbook.getFormat(style);
	}

	@Override
	public final CellLayout getCellLayout(Row row, int rowIndex, int col, PaintStyles paintStyles, DimensionConverter metrics) {
		Cell cell = row != null ? row.getCell(col) : null;
		CellRange merge = mergedCells.isEmpty() ? null : findMerge(rowIndex, col);
		// Null means nothing to draw: no cell, no merge, and no row or column format.
		if (cell == null && merge == null && (row == null || row.style < 0)
				&& (col >= columnStyles.length || columnStyles[col] < 0)) {
			return null;
		}
		CellLayout layout = new CellLayout();
		layout.firstRow = layout.lastRow = rowIndex;
		layout.firstColumn = layout.lastColumn = col;
		if (merge != null) {
			layout.firstRow = merge.startRow;
			layout.firstColumn = merge.startColumn;
			layout.lastRow = merge.endRow;
			layout.lastColumn = merge.endColumn;
			// Any cell other than the merge's top-left is returned as covered, with only the range
			// and no format or text.
			if (merge.startRow != rowIndex || merge.startColumn != col) {
				layout.covered = true;
				return layout;
			}
		}
		CellFormat format = formatOf(row, cell, col);
		layout.fillColor = format.fillColor;
		layout.borders = format;
		layout.wrap = format.wrapText;
		layout.verticalAlignment = format.verticalAlignment;
		if (cell != null) {
			layout.text = formatValue(cell, paintStyles, metrics);
		}
		int align = format.horizontalAlignment;
		// General alignment follows the value type: numbers right, booleans and errors centred,
		// everything else left.
		if (align == CellFormat.GENERAL) {
			int type = cell != null ? cell.type : CellValue.BLANK;
			align = type == CellValue.NUMBER ? CellLayout.RIGHT
					: type == CellValue.BOOLEAN || type == CellValue.ERROR ? CellLayout.CENTER : CellLayout.LEFT;
		}
		layout.horizontalAlignment = align;
		// Text is set only from a cell, so cell is non-null inside this block.
		if (layout.text != null) {
			Paint paint = new Paint();
			paintStyles.applyText(paint);
			int style = (format.bold ? Typeface.BOLD : 0) | (format.italic ? Typeface.ITALIC : 0);
			paint.setTypeface(Typeface.create(format.fontName != null ? format.fontName : "sans-serif", style));
			paint.setTextSize(metrics.twipsToPixels(Math.round(format.fontSize)));
			// A colour of 0 keeps the colour that paintStyles applied.
			if (format.fontColor != 0) {
				paint.setColor(format.fontColor);
			}
			paint.setUnderlineText(format.underline);
			paint.setStrikeThruText(format.strikeout);
			layout.paint = paint;
			// An indent step is three characters wide.
			layout.indent = format.indent * 3 * Math.round(paint.measureText("0"));
			if (cell.type == CellValue.NUMBER && !format.wrapText) {
				// A number that does not fit its cell shows as #### rather than cut off. The view
				// keeps max(2, twipsToPixels(2)) pixels free on each side.
				int width = 0;
				for (int c = layout.firstColumn; c <= layout.lastColumn; c++) {
					width += metrics.roundTwipsToPixels(getColumnWidth(c, true));
				}
				// Example: merged columns 100 px wide, twipsToPixels(2) giving 1, indent 0, so the
				// margin is 2 each side and room is 96.
				float room = width - 2 * Math.max(2, metrics.twipsToPixels(2)) - layout.indent;
				if (paint.measureText(layout.text, 0, layout.text.length()) > room) {
					StringBuilder hashes = new StringBuilder();
					// One more hash is added while it still fits; with a hash 8 px wide and 96 px
					// of room this gives 12.
					for (float w = paint.measureText("#"); (hashes.length() + 1) * w <= room;) {
						hashes.append('#');
					}
					layout.text = hashes.toString();
				}
			}
		}
		return layout;
	}

	@Override
	public final Row getRow(int rowNum) {
		return rows.get(rowNum);
	}

	@Override
	public final SheetInfo getSheetInfo() {
		return info;
	}

	@Override
	public final boolean isFrozen() {
		return frozenRows > 0 || frozenColumns > 0;
	}

	@Override
	public final void release() {
		// Only the row data and merges are dropped; column arrays, frozen counts and the SheetInfo
		// stay.
		rows = new TreeMap<Integer, Row>();
		mergedCells.clear();
	}

	@Override
	public final boolean isRowHidden(int rowNum) {
		Row row = rows.get(rowNum);
		return row != null && row.hidden;
	}

	@Override
	public final boolean isColumnHidden(int colNum) {
		return colNum >= 0 && colNum < hiddenColumns.length && hiddenColumns[colNum];
	}

	@Override
	public final void setActiveCell(int row, int col) {
		info.activeRow = row;
		info.activeColumn = col;
	}

	@Override
	public final void setTopLeftCell(int row, int col) {
		info.topLeftRow = row;
		info.topLeftColumn = col;
	}

	@Override
	public final int getMaxColumns() {
		return maxColumns;
	}

	@Override
	public final int getMaxRows() {
		return maxRows;
	}

	@Override
	public final int getColumnWidth(int col, boolean skipHidden) {
		// With skipHidden a hidden column takes no width; otherwise its stored or default width is
		// returned.
		if (skipHidden && isColumnHidden(col)) {
			return 0;
		}
		int width = col >= 0 && col < columnWidths.length ? columnWidths[col] : -1;
		return width >= 0 ? width : defaultColumnWidth;
	}

	@Override
	public final CharSequence formatValue(CellValue value, PaintStyles paintStyles, DimensionConverter metrics) {
		// The value's own style picks the number format, and date1904 sets the base that dates
		// count from.
		return ValueFormatter.format(value, workbook.getFormat(value.style).numberFormat, workbook.date1904);
	}

	@Override
	public final int getRowHeight(int row, boolean skipHidden) {
		Row r = rows.get(row);
		// A row that was never made gets the default height; a row with a negative height also
		// falls back to it.
		if (r == null) {
			return defaultRowHeight;
		}
		if (skipHidden && r.hidden) {
			return 0;
		}
		return r.height >= 0 ? r.height : defaultRowHeight;
	}

	@Override
	public final boolean isCellEmpty(int row, int col) {
		Cell cell = getCell(row, col);
		return cell == null || cell.isBlank();
	}

	@Override
	public final boolean isRowEmpty(Row row, int lastColumn) {
		if (row != null) {
			// headMap with inclusive true keeps only columns up to and including lastColumn; a
			// null row counts as empty.
			for (Iterator<Cell> i = row.cells.headMap(lastColumn, true).values().iterator(); i.hasNext();) {
				if (!i.next().isBlank()) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public final int getFrozenRowCount() {
		return frozenRows;
	}

	@Override
	public final int getFrozenColumnCount() {
		return frozenColumns;
	}
}
