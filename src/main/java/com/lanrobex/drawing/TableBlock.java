/*
 * Lays out and draws a table inside the document layout. The rows list holds TableLine row sets,
 * each pointing at a table model whose rows carry a TableRowLayout and whose cells carry a
 * TableCellLayout. Hit testing, rectangle queries and painting walk this hierarchy and convert
 * between table, row set, row and cell-content coordinates by adding or removing each level's top,
 * indent, row position, x offset, padding and vertical offset. layoutColumns must run before
 * sumColumnWidths, since it builds the column widths that method reads.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lays out a Table model as row sets (TableLine) in rows. offset doubles as the table width for
 * layoutColumns.
 */
public final class TableBlock extends LayoutElement {
	
	/**
	 * Set whenever setOffset changes the offset, which also serves as the table width.
	 */
	public boolean needsRelayout = false;
	public List columnWidths;
	public int rowIndex;
	public final List rows = new ArrayList();
	/**
	 * Height of all rows together, without the spacing above them.
	 */
	public int height;
	public Table model;
	
	public TableBlock(Table model){
		this.model = model;
	}
	
	@Override
	public final void invalidate() {
		// Invalidates the content layout of every cell; cells without content are skipped.
		List rows = Collections.unmodifiableList(model.rows);
		for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
			TableRowModel row = (TableRowModel) iterator.next();
			List cells = Collections.unmodifiableList(row.cells);
			for (Iterator iterator2 = cells.iterator(); iterator2.hasNext();) {
				TableCellModel tableCell = (TableCellModel) iterator2.next();
				LayoutNode content = tableCell.layout.content;
				if(content!=null){
					content.invalidate();
				}
			}
			
		}
	}
	@Override
	public final void prepare(DocumentRange range,ImageLoader loader){	
	}
	
	@Override
	public final int getStart() {
		return model.getStart();
	}

	@Override
	public final int getEnd() {
		return model.getEnd();
	}

	@Override
	public final void shiftStart(int delta) {
		((TableNode)model).shiftStart(delta);
		// Each row's layout range moves by the same delta as the table model.
		Iterator iterator =  Collections.unmodifiableList(model.rows).iterator();
		for(;iterator.hasNext();){
			TableRowModel row = (TableRowModel) iterator.next();
			row.rowCells.shiftStart(delta);
		}
		
	}

	/**
	 * Finds the row set by offset, then the row inside it using the offset relative to the set's
	 * top and indent, then the cell by x. The result is returned in that cell's content
	 * coordinates.
	 */
	@Override
	public final int measureHeight(int x, int offset,
			DocumentRange range,ImageLoader loader) {
		// offset is a vertical position here: it is first located among row sets, then made
		// relative to the set's top and indent before locating the row.
		int rowIndex = PositionSearch.findIndex(offset, rows);
		TableLine tableRowSet = (TableLine) rows.get(rowIndex);
		int tableRelativeOffset = offset - tableRowSet.top;
		List tableRowSetRows = new ArrayList();
		List l = Collections.unmodifiableList(tableRowSet.table.rows);
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			TableRowModel row = (TableRowModel) iterator.next();
			tableRowSetRows.add(row.rowCells);
		}
		offset = tableRelativeOffset - tableRowSet.indent;
		rowIndex = PositionSearch.findIndex(offset,tableRowSetRows );
		TableRowModel row = (TableRowModel) l.get(rowIndex);
		TableCellModel targetCell = ListUtils.last(row.cells);
		int w = 0;
		List targetCells = Collections.unmodifiableList(row.cells);
		// Cell widths are summed until they reach x: x = 150 over widths 100, 80 and 120 stops at
		// the second cell, and an x beyond the right edge keeps the last cell.
		for (Iterator iterator = targetCells.iterator(); iterator.hasNext();) {
			TableCellModel cell = (TableCellModel) iterator.next();
			w += cell.layout.offset;
			if (w >= x) {
				targetCell = cell;
				break;
			}
		}
		// A continuation of a vertical merge is redirected to the first cell of the merge and to
		// that cell's row.
		if(targetCell.mergeContinue){
			List mergedRows = targetCell.mergedCells;
			final TableCellModel head = (TableCellModel) ListUtils.first(mergedRows);
			row =head.row;
			targetCell = head;
		}
		// Converts to the cell content's coordinates by removing the cell's x, the row's
		// contentHeight, the left padding and the vertical content offset.
		int tcellCx = x - targetCell.layout.offsetX;
		int rowContentOffset = offset - row.rowCells.contentHeight;
		TableCellLayout rect = targetCell.layout;
		int insideX = tcellCx - rect.padding.left;
		int insideY = rowContentOffset - rect.getVerticalOffset();
		return rect.content.measureSpan(insideX, insideY, range,loader);
	}

	@Override
	public final void layoutInRect(int offset, Rect bounding,DocumentRange range,
			ImageLoader loader) {
		List rowSets = this.rows;
		for (Iterator iterator = rowSets.iterator(); iterator.hasNext();) {
			TableLine rowSet = (TableLine) iterator.next();
			
			// Only row sets containing the character offset contribute; the rectangle drawn by the
			// cell content starts in content coordinates and is shifted outward level by level.
			if (rowSet.contains(offset)) {
				TableCellModel targetCell = rowSet.table.cellAt(offset);
				if (targetCell != null) {
					TableCellLayout cellRect = targetCell.layout;
					if(cellRect.contains(offset)){
						cellRect.content.drawInto(offset,bounding,range,loader);
						// Padding and vertical offset apply only when the cell's own layout holds
						// the offset; the cell x, row position and indent apply whenever a cell is
						// found.
						bounding.offset(cellRect.padding.left, cellRect.getVerticalOffset());
					}
					bounding.offset(cellRect.offsetX, 0);
					bounding.offset(0,targetCell.row.rowCells.contentHeight);
					bounding.offset(0,rowSet.indent);
				}
				
					// The row-set top is added even when no cell is found at the offset.
					bounding.offset(0, rowSet.top);
			}
		}
	}

	@Override
	public final void layoutChildren(TextRange query,List rects,DocumentRange range,
			ImageLoader loader) {
		List rowSets = this.rows;
		for (Iterator iterator = rowSets.iterator(); iterator.hasNext();) {
			TableLine rowSet = (TableLine) iterator.next();
			if(rowSet.overlapsRange(query)){
				List cellRegionRects = new ArrayList();
				rowSet.collectRects(query,cellRegionRects,range,loader);
				for (Iterator iterator2 = cellRegionRects.iterator(); iterator2
						.hasNext();) {
					Rect it = (Rect) iterator2.next();
					// Rects from the row set are moved down by the block's top and the set's top.
					it.offset(0, this.top+rowSet.top);
				}
				rects.addAll( cellRegionRects );
			}
		}
	}

	@Override
	public final void setOffset(int offset) {
		super.setOffset(offset);
		needsRelayout = true;
	}
	
	@Override
	public final void paint(Canvas canvas, StyledTextPaint paint, DocumentRange range,
			ImageLoader loader) {
		
		// Each row set is painted in two passes: row contents first, then borders over them.
		for (TableLine tableRowSet : (Iterable<TableLine>)this.rows) {
			canvas.save();
			canvas.translate(0, tableRowSet.top + tableRowSet.indent);
			// This inner save lets the border pass start again at the row set's top after the
			// content pass has translated down through every row.
			canvas.save();
			// rows of this row set
			for (Iterator iterator2 = Collections
					.unmodifiableList(tableRowSet.table.rows).iterator(); iterator2
					.hasNext();) {
				TableRowModel row = (TableRowModel) iterator2.next();
				 TableRowLayout rowRect = row.rowCells;

				canvas.save();
				rowRect.paint(canvas, paint, range,loader);
				canvas.restore();
				// Rows stack vertically by their extents.
				canvas.translate(0, rowRect.extent);
			}
			canvas.restore();
			// draw cell borders on top of the row contents
			paint.setAntiAlias(false);
			
			for (Iterator iterator2 = Collections
					.unmodifiableList(tableRowSet.table.rows).iterator(); iterator2
					.hasNext();) {
				TableRowModel row = (TableRowModel) iterator2.next();
				TableRowLayout rowRect = row.rowCells;
				
				canvas.save();
				for (Iterator iterator3 = Collections.unmodifiableList(rowRect.row.cells) .iterator(); iterator3
						.hasNext();) {
					TableCellModel cell = (TableCellModel) iterator3.next();
					TableCellLayout cellLayout = cell.layout;
					int cwidth = cellLayout.offset;
					int cheight = cellLayout.extent;
					// splitLeft governs the top edge and splitRight the bottom edge, while the
					// left and right edges are always drawn. A merge start keeps its top and drops
					// its bottom, a continuation drops both, and a merge end always gets its
					// bottom, so a vertical merge is outlined as one box.
					boolean splitLeft = true;
					boolean splitRight = true;
					
					// vertically merged cells skip the borders between their parts
					if(cellLayout.cell.mergeStart) {
						splitLeft = true;
						splitRight = false;
					}else if (cellLayout.cell.mergeContinue) {
						splitLeft = false;
						splitRight = false;
					}
					if (cellLayout.cell.mergeEnd) {
						splitRight = true;
					}
					//left line
					paint.setStrokeWidth(0);
					// Borders are drawn as hairlines with stroke width 0 and antialiasing off.
					BorderLine.SOLID.drawLine(canvas, 0, 0, 0, cheight, paint);
					// up-line
					if(splitLeft)
						BorderLine.SOLID.drawLine(canvas, 0, 0, cwidth, 0, paint);
					// right
					BorderLine.SOLID.drawLine(canvas, cwidth, 0, cwidth, cheight, paint);
					// bottom
					if(splitRight)
						BorderLine.SOLID.drawLine(canvas, 0, cheight, cwidth, cheight, paint);
					
					// Moves right by the cell width so the next cell's borders start at its left
					// edge.
					canvas.translate(cellLayout.offset, 0);
				}
				canvas.restore();
				canvas.translate(0, rowRect.extent);
			}
			
			// Antialiasing is turned back on once this row set's borders are drawn.
			paint.setAntiAlias(true);
			canvas.restore();
		}
	}

	public final int sumColumnWidths(int start, int count) {
		// Throws until layoutColumns has built the widths; widths 104, 103 and 103 with start 1
		// and count 2 give 206.
		if (columnWidths == null)
			throw new NullPointerException("grid not initialized");
		int total = 0;
		for (int e = 0; e < count; e++){
			int w = ((Integer) columnWidths.get(start + e)).intValue();
			total += w;
		}
		return total;
	}

	public static List toPixelWidths(List twips) {
		int count = twips.size();
		List pixels = new ArrayList(count);
		// Each twip value is converted by Units.toPixels, keeping order and size.
		for (int e = 0; e < count; e++)
			pixels.add(Integer.valueOf(Units.toPixels(((Integer) twips.get(e))
					.intValue())));

		return pixels;
	}

	/**
	 * Lays out every column with equal width; the first column also takes
	 * whatever remains of the total width.
	 */
	public final void layoutColumns() {
		final int width = this.offset;
		List rows = this.model.rows;
		int columnCount = 0;
		for (Iterator rowIt = Collections.unmodifiableList(rows).iterator(); rowIt.hasNext();) {
			TableRowModel row = (TableRowModel) rowIt.next();
			List cells = row.cells;
			int cellCount = 0;
			for (Iterator cellIt = Collections.unmodifiableList(cells).iterator(); cellIt.hasNext();) {
				TableCellModel cell = (TableCellModel) cellIt.next();
				// The grid index is the running sum of earlier spans: spans 1, 2 and 1 give
				// indexes 0, 1 and 3 and a row of 4 columns.
				cell.setGridIndex(cellCount);
				cellCount += cell.gridSpan;
			}

			// max column is final desired column count
			columnCount = Math.max(cellCount, columnCount);
		}
		// Width 310 over 3 columns gives 103 each, summing to 309; the remaining 1 goes to the
		// first column, making it 104.
		int eachWidth = (int) (1.0F * width / columnCount);
		List gridWidths = new ArrayList(columnCount);
		for (int i = 0; i < columnCount; i++) {
			gridWidths.add(eachWidth);
		}
		// the first column takes the rounding remainder
		int rest = width - ListUtils.sum(gridWidths);
		if (rest != 0) {
			gridWidths.set(0, rest + eachWidth);
		}
		this.columnWidths = gridWidths;
		// merge vertical spans
		model.mergeVerticalCells();

	}

	@Override
	public final int getSpan() {
		// The span is the first row set's line height.
		return ((TableLine) ListUtils.first(rows)).lineHeight;
	}

	/**
	 * Ignores y and only zeroes the last row set's line height.
	 */
	@Override
	public final void moveTo(int y) {
		((TableLine)ListUtils.last(this.rows)).lineHeight = 0;
		
	}

}
