/*
 * Layout and paint state for one table cell: offset is the cell width, extent the height set by
 * the row, padding the inner margins, and content the laid-out text, which TableRowLayout.layout
 * creates except for merge continuations. Painting fills the background and an optional shading
 * pattern, then draws content shifted by left padding and vertical alignment; rect collection
 * applies the same shift so selection boxes line up with the painted text.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.List;

public final class TableCellLayout extends SizedNode {

	public TableCellLayout(TableCellModel c) {
		widthSet = false;
		padding = new Rect();
		cell = c;
	}

	int height;
	int offsetX;

	boolean widthSet;
	Rect padding;
	final TableCellModel cell;
	public LayoutNode content;

	/**
	 * Returns the y where content starts: top padding plus half the spare height for CENTER or all
	 * of it for BOTTOM; e.g. extent 100, padding 10 and 10, content 40 gives 10, 30 or 50 for top,
	 * center and bottom, and content taller than the space moves it up.
	 */
	int getVerticalOffset() {
		// translate vertical alignment into y translation
		// calculate the offset and apply for the cell
		int top = padding.top;
		final int row_content_height = content.getOffset();
		final int available_height = extent - padding.top - padding.bottom;
		final CellVerticalAlignment vertical_align = cell.verticalAlign;
		if (vertical_align == CellVerticalAlignment.CENTER)
			top += (available_height - row_content_height) / 2;
		else if (vertical_align == CellVerticalAlignment.BOTTOM)
			top += available_height - row_content_height;
		return top;
	}

	@Override
	public int getStart() {
		return cell.getStart();
	}

	@Override
	public int getEnd() {
		return cell.getEnd();
	}

	@Override
	public void shiftStart(int s) {
		cell.shiftStart(s);
		// content stays null until layout creates it, and layout creates it only for cells that
		// are not merge continuations.
		if (content != null)
			content.shiftStart(s);
	}

	void collectRects(TextRange range, List<Rect> rects,
			DocumentRange parent_range, ImageLoader image_loader) {
		if (overlapsRange(range)) {
			if (range.containsRange(cell.getStart(), cell.getEnd())) {
				// The range covers the whole cell, so one full-cell box replaces the per-line
				// boxes.
				rects.add(new Rect(0, 0, offset, extent));
				return;
			}
			content.addChildren(range, rects, parent_range, image_loader);
			// Every rect in the list is shifted, so the list must arrive empty; TableRowLayout
			// clears it after each cell.
			for (Rect wrong_rect : rects) {
				wrong_rect.offset(padding.left, getVerticalOffset());
			}
		}
	}

	@Override
	public void paint(Canvas canvas, StyledTextPaint paint,
			DocumentRange parent_range, ImageLoader image_loader) {
		if (content != null) {
			paint.setAntiAlias(false);
			// fill cell from 0,0 to width, height
			// offset has the width, extent the height
			if (!paint.strikethrough) {
				final int width = offset, height = extent;
				// fillAlpha is used as the base fill color, drawn before any pattern.
				paint.setColor(cell.fillAlpha);
				canvas.drawRect(0, 0, width, height, paint);
				final int fill_color = cell.fillColor;
				// fillColor indexes pat, whose value becomes the pattern alpha: e.g. 8 reads 0.50
				// and gives alpha 127; 0 and indices past the table draw no pattern.
				if (fill_color > 0) {
					final float[] pat = { 0f, 1f, 0.05f, 0.10f, 0.20f, 0.25f,
							0.30f, 0.40f, 0.50f, 0.60f, 0.70f, 0.75f, 0.80f,
							0.90f, 0.30f, 0.30f, 0.30f, 0.30f, 0.30f, 0.75f,
							0.15f, 0.15f, 0.15f, 0.15f, 0.40f, 0.15f, 0f, 0f,
							0f, 0f, 0f, 0f, 0f, 0f, 0f, 0.25f, 0.75f, 0.125f,
							0.15f, 0.175f, 0.225f, 0.275f, 0.325f, 0.350f,
							0.375f, 0.425f, 0.450f, 0.475f, 0.525f, 0.550f,
							0.575f, 0.625f, 0.650f, 0.675f, 0.725f, 0.775f,
							0.825f, 0.850f, 0.875f, 0.925f, 0.950f, 0.975f };
					if (fill_color < pat.length) {
						paint.setColor(cell.fillPattern);
						paint.setAlpha((int) (pat[fill_color] * 255));
						canvas.drawRect(0, 0, width, height, paint);
					}
				}
			}
			paint.setAntiAlias(true);
			// The outer restore undoes the translate, so the caller's canvas position is unchanged
			// for the next cell.
			canvas.save();
			canvas.translate(padding.left, getVerticalOffset());
			canvas.save();
			// paint the content of the cell
			content.paint(canvas, paint, parent_range, image_loader);
			canvas.restore();
			canvas.restore();
		}
	}

	@Override
	public void setOffset(int w) {
		// TableRowLayout.layout throws IllegalStateException if this flag is still false after
		// setOffset.
		super.setOffset(w);
		// layout checks this flag right after calling setOffset.
		widthSet = true;
	}
}
