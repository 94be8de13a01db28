/*
 * Line that stands in for a whole table in the text flow: its character range comes from the
 * table, shifting is refused, and its height is the table row-layout height plus indent and
 * lineHeight. Rect collection asks each row's layout for rects and moves them down by indent and
 * that row's y.
 */
package com.lanrobex.drawing;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Text line that hosts a table. Start and end come from the table, and shiftStart is unsupported.
 */
public final class TableLine extends TextLine {

	public Table table;

	@Override
	public int getStart() {
		return table.getStart();
	}

	@Override
	public int getEnd() {
		return table.getEnd();
	}

	@Override
	public void shiftStart(int start) {
		throw new UnsupportedOperationException();
	}

	void collectRects(TextRange range, List<Rect> rects,
			DocumentRange parent_range, ImageLoader image_loader) {
		if (overlapsRange(range)) {
			final List<Rect> final_rects = new ArrayList<Rect>();
			for (TableRowModel r : Collections.unmodifiableList(table.rows)) {
				final TableRowLayout l = r.rowCells;
				l.collectRects(range, final_rects, parent_range, image_loader);
				// final_rects is cleared after each row, so each row's offset applies only to its
				// own rects.
				for (Rect r2 : final_rects)
					r2.offset(0, indent + l.contentHeight);
				if (!final_rects.isEmpty()) {
					rects.addAll(final_rects);
					final_rects.clear();
				}
			}
		}
	}

	@Override
	public boolean isFlowing() {
		return true;
	}

	@Override
	public int getLineHeight() {
		return table.rowLayout.height + indent + lineHeight;
	}
}
