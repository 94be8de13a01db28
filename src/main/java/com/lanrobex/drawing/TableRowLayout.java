/*
 * Lays out and paints one table row. layout walks the cells left to right, placing each at the
 * running x, sizing it from its grid columns and laying out content for cells that are not merge
 * continuations; the row height is the tallest cell, where a vertical merge group counts only what
 * the rows above did not already cover. Once the row extent is set, each group's first cell is
 * stretched to its members' total extent; paint and collectRects walk the same cells by width.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Layout of one row: offset holds the total width and extent the row height. contentHeight is the
 * row's y position, and TableLine adds it when placing rects.
 */
public final class TableRowLayout extends SizedNode implements Positioned {

	public TableRowLayout(TableRowModel r) {
		row = r;
	}

	public int contentHeight;

	final TableRowModel row;

	@Override
	public int getPosition() {
		return contentHeight;
	}

	@Override
	public int getStart() {
		return row.getStart();
	}

	@Override
	public int getEnd() {
		return row.getEnd();
	}

	@Override
	public void shiftStart(int s) {
		row.shiftStart(s);
		for (final TableCellModel c : Collections.unmodifiableList(row.cells)) {
			c.layout.shiftStart(s);
		}
	}

	@Override
	public void setExtent(int extent) {
		// The row is never shorter than the cell spacing in pixels, and every cell gets the same
		// extent; e.g. a request of 0 with 4 px spacing sets 4 on the row and each cell.
		int row_extent = Math.max(Units.toPixels(row.cellSpacing), extent);
		super.setExtent(row_extent);
		for (final TableCellModel c : Collections.unmodifiableList(row.cells)) {
			c.layout.setExtent(row_extent);
		}
	}

	@Override
	public void paint(final Canvas canvas, final StyledTextPaint paint,
			DocumentRange parent_range, ImageLoader image_loader) {
		// paint the cells, apply paint for each cell and then translate the x
		// axis for the next cell
		for (final TableCellModel c : Collections.unmodifiableList(row.cells)) {
			final TableCellLayout l = c.layout;
			l.paint(canvas, paint, parent_range, image_loader);
			// The translation accumulates across cells and is not undone here, so the caller must
			// save and restore the canvas around this call.
			canvas.translate(l.offset, 0);
		}
	}

	void collectRects(TextRange range, List<Rect> rects,
			DocumentRange parent_range, ImageLoader image_loader) {
		if (overlapsRange(range)) {
			List<TableCellModel> cells = new ArrayList<TableCellModel>();
			for (final TableCellModel c : Collections.unmodifiableList(row.cells)) {
				if (c.overlapsRange(range)) {
					cells.add(c);
				}
			}
			List<Rect> final_rects = new ArrayList<Rect>();
			for (final TableCellModel c : cells) {
				// Merge continuations are skipped; their area belongs to the group's first cell,
				// whose extent layout stretches over the group.
				if (!c.mergeContinue) {
					final TableCellLayout l = c.layout;
					if (c.overlapsRange(range)) {
						l.collectRects(range, final_rects, parent_range,
								image_loader);
					} else {
						// whole cell box
						final_rects.add(new Rect(0, 0, l.offset, l.extent));
					}
					if (!final_rects.isEmpty()) {
						// Cell rects are relative to the cell, so adding offsetX puts them in row
						// coordinates.
						for (Rect r : final_rects)
							r.offset(l.offsetX, 0);
						rects.addAll(final_rects);
						final_rects.clear();
					}
				}
			}
		}
	}

	/**
	 * The cell layout for an entire row
	 */
	public void layout(DocumentRange parent_range, ImageLoader image_loader) {
		int row_offset = 0;
		final List<TableCellModel> mergeEndCells = new ArrayList<TableCellModel>();
		int row_height = 0;
		for (final TableCellModel c : Collections.unmodifiableList(row.cells)) {
			final TableCellLayout l = c.layout;
			// Width is the sum of the grid columns the cell spans, taken from the table's shared
			// column widths.
			final int column_offset = row.table.rowLayout.sumColumnWidths(
					c.getGridIndex(), c.gridSpan);
			final boolean continuation = l.cell.mergeContinue;
			l.offsetX = row_offset;
			l.setOffset(column_offset);
			if (!l.widthSet)
				throw new IllegalStateException(
						"Width must be set via setWidth(float width) before layout().");
			if (!continuation) {
				l.content = LayoutNode.create(l.cell.getStart(), l.cell.getEnd(), l.cell.getLevel());
				// The error drawable's width is reserved as an extra margin, narrowing the text
				// flow by that much.
				final int margin = image_loader.getErrorDrawable()
						.getIntrinsicWidth();
				int flow_width = l.offset;
				int flow_height = 0;
				// get the cell's whitespace
				Units.toPixelRect(l.cell.bounds, l.padding);
				// E.g. cell width 200, padding 10 and 10, and a 16 px margin leave a flow width of
				// 164.
				flow_width -= l.padding.left + l.padding.right + margin;
				l.content.setSize(flow_width);
				try {
					l.content.layout(parent_range, image_loader);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
				flow_height = l.content.getOffset();
				flow_height += l.padding.top + l.padding.bottom;
				l.height = flow_height;
			}
			row_offset += l.offset;
			final boolean merge;
			merge = c.isMerged();
			// Merged cells other than the group's end add their width but not their height to the
			// row.
			if (merge && !c.mergeEnd) {
				continue;
			} else {
				final int mch = l.height;
				int contentHeight = 0;
				// The rows of all group members but the last, this cell, already hold part of the
				// first cell's height; only the remainder, never below zero, must fit here. E.g. a
				// first cell of 150 over rows of 40 and 50 leaves 60.
				if (c.mergeEnd) {
					// this is a vertical merge group
					mergeEndCells.add(c);
					final List<TableCellModel> merged = c.mergedCells;
					// the length includes this cell
					final int len = merged.size();
					for (int j, i = 0; i < len - 1; i++) {
						j = merged.get(i).row.rowCells.extent;
						contentHeight += j;
					}
					contentHeight = Math.max(0, ListUtils.first(merged).layout.height
							- contentHeight);
					int max_height = Math.max(contentHeight, row_height);
					row_height = Math.max(0, max_height);
				} else {
					final int maxheight;
					maxheight = Math.max(mch, row_height);
					row_height = Math.max(0, maxheight);
				}
			}
		}
		// Extent is set after the loop because setExtent also pushes the row height into every
		// cell; each merge group's first cell is then overwritten with its members' total so it
		// spans their rows.
		setOffset(row_offset);
		setExtent(row_height);
		for (final TableCellModel c : mergeEndCells) {
			int h = 0;
			for (final TableCellModel m : c.mergedCells) {
				final TableCellLayout l = m.layout;
				h += l.extent;
			}
			ListUtils.first(c.mergedCells).layout.setExtent(h);
		}
	}
}
