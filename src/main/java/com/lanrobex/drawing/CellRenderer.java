/*
 * Paints table cells onto an Android Canvas. drawCells walks the cells row by row and resolves
 * each cell's fill and borders through a CellStyleContext. drawCellBorders paints them, then the
 * inherited drawLines draws the text. In a merged block only the first cell is painted, at the
 * full merged height. The canvas, chunks and pageStyle fields are shared state that the drawing
 * steps read or overwrite.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class CellRenderer extends LineRenderer {

	private PresentationContext styleContext;

	public CellRenderer(ShapeRect pageBounds, RenderContext renderContext,
			PresentationContext styleContext, ChunkedList layout,
			TableBorderSource textSource, ColorScheme colorScheme,
			StylePropertyResolver resolver) {
		super(null, renderContext, null, textSource, colorScheme, resolver);
		this.styleContext = styleContext;
	}

	public final void drawCells(TableDrawable cellRange, Canvas canvas,
			SlideTableProperties viewport, ElementPropertyAccessor source) {

		// Kept in the field because drawCellBorders draws through it and does not take it as a
		// parameter.
		this.canvas = canvas;

		int cx = 0;
		int cy = 0;

		CellIterator iter = cellRange.iterator(0);
		RangeBound rng = RangeBounds.create(0);
		RangeBound rng1 = RangeBounds.create(0);
		CellStyleContext context = new CellStyleContext(viewport, source);

		while (iter.hasNext()) {

			// rng1.value then acts as this row's last cell index, which bounds the inner loop.
			cellRange.getRowRange(iter, rng, rng1);
			int cell0 = iter.nextIndex();
			int cc = cellRange.getRowIndex(iter);

			// Saved so that each row restarts at the same left edge after the inner loop has moved
			// cx to the right.
			int x0 = cx;

			while (cell0 <= rng1.value) {

				CellEntry cell = iter.nextEntry();
				// Resolves the styles for the iterator's current cell; textSource must be a
				// TableShape or this cast fails.
				context.update((TableShape) textSource, iter.currentPosition());
				// Makes this cell the current content in the inherited state before drawLines
				// runs.
				chunks = cell;

				if (!cell.isMerged()) {
					// Arguments map by position. The left border goes into the parameter topBorder
					// and is drawn on the left edge. The top border goes into bottomBorder and is
					// drawn on the top edge. The bottom border goes into leftBorder and is drawn
					// on the bottom edge.
					drawCellBorders(cx,
							cy,
							cell.width,
							cellRange.getRowHeight(cc),
							context.getFill(),
							context.getLeftBorder(),
							context.getRightBorder(),
							context.getTopBorder(),
							context.getBottomBorder(),
							context.getDiagonalDownBorder(),
							context.getDiagonalUpBorder());

					drawLines(cx, cy, iter.currentPosition(), canvas);

					cx += cell.getWidth();

				} else if (cell.getMergeStart() == cell0) {
					// First cell of a merged block: its height spans all merged rows.
					int l0 = cellRange.getRowOfCell(cell.getMergeStart());
					int lf = cellRange.getRowOfCell(cell.getMergeEnd());

					// Sums the heights of the block's rows; rows of 20 and 25 give a cell 45 high.
					int cw = 0;
					for (int m = l0; m <= lf; m++) {
						cw += cellRange.getRowHeight(m);
					}

					drawCellBorders(cx,
							cy,
							cell.getWidth(),
							cw,
							context.getFill(),
							context.getLeftBorder(),
							context.getRightBorder(),
							context.getTopBorder(),
							context.getBottomBorder(),
							context.getDiagonalDownBorder(),
							context.getDiagonalUpBorder());

					drawLines(cx, cy, iter.currentPosition(), canvas);

					cx += cell.getWidth();

				} else {

					// A covered cell draws nothing; x advances by the width of the merge's first
					// cell.
					cx += cellRange.getCell(cell.getMergeStart()).getWidth();

				}

				// Fetching the next index here ends the row once it passes rng1.value.
				cell0 = iter.nextIndex();

			}

			// Moves back to the saved left edge and down by this row's height.
			cx = x0;
			cy += cellRange.getRowHeight(cc);

		}

	}

	private void drawCellBorders(int x0,
	        int y0,
	        int cellWidth,
	        int cellHeight,
	        Fill fill,
	        StyleValue topBorder,
	        StyleValue rightBorder,
	        StyleValue bottomBorder,
	        StyleValue leftBorder,
	        StyleValue diagDownBorder,
	        StyleValue diagUpBorder) {

		// Draw the fill.
		Paint fillpaint = new Paint();
		// Don't anti-alias the fill!
		Rect bounds = new Rect(x0, y0, x0 + cellWidth, y0 + cellHeight);
		// Passes the cell's width and height so that the fill is computed for this cell's size.
		FillPainter.INSTANCE.apply(fillpaint,
		                     fill,
		                     fontContext,
		                     bounds.width(),
		                     bounds.height(),
		                     styleContext,
		                     textStyle);
		canvas.drawRect(bounds, fillpaint);

		// Any border style may be null, and that edge is then skipped.
		final StylePropertySet lineStyle = (StylePropertySet) topBorder.getStyle();
		final StylePropertySet vertLine = (StylePropertySet) bottomBorder.getStyle();
		final StylePropertySet rightStyle = (StylePropertySet) rightBorder.getStyle();
		final StylePropertySet leftStyle = (StylePropertySet) leftBorder.getStyle();
		final StylePropertySet diagDown = (StylePropertySet) diagDownBorder.getStyle();
		final StylePropertySet diagUp = (StylePropertySet) diagUpBorder.getStyle();

		// One Paint serves every edge; applyBorderStyle reconfigures it before each line.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		// An edge is stroked only when its WidthValue property is present and its Fill property is
		// not a ShapeNoLine.
		if (lineStyle != null) {
			WidthValue width = (WidthValue) lineStyle.getProperty(1801);
			Fill strokeFill = (Fill) lineStyle.getProperty(1804);
			if (width != null && !ShapeNoLine.class.isInstance(strokeFill)) {
				applyBorderStyle(paint, lineStyle, cellWidth, cellHeight);
				canvas.drawLine(x0, y0, x0, y0 + cellHeight, paint);
			}
		}

		if (vertLine != null) {
			WidthValue width = (WidthValue) vertLine.getProperty(1801);
			Fill strokeFill = (Fill) vertLine.getProperty(1804);
			if (width != null && !ShapeNoLine.class.isInstance(strokeFill)) {
				applyBorderStyle(paint, vertLine, cellWidth, cellHeight);
				canvas.drawLine(x0, y0, x0 + cellWidth, y0, paint);
			}
		}

		if (rightStyle != null) {
			WidthValue width = (WidthValue) rightStyle.getProperty(1801);
			Fill strokeFill = (Fill) rightStyle.getProperty(1804);
			if (width != null && !ShapeNoLine.class.isInstance(strokeFill)) {
				applyBorderStyle(paint, rightStyle, cellWidth, cellHeight);
				canvas.drawLine(x0 + cellWidth, y0, x0 + cellWidth, y0 + cellHeight, paint);
			}
		}

		if (leftStyle != null) {
			WidthValue width = (WidthValue) leftStyle.getProperty(1801);
			Fill strokeFill = (Fill) leftStyle.getProperty(1804);
			if (width != null && !ShapeNoLine.class.isInstance(strokeFill)) {
				applyBorderStyle(paint, leftStyle, cellWidth, cellHeight);
				canvas.drawLine(x0, y0 + cellHeight, x0 + cellWidth, y0 + cellHeight, paint);
			}
		}

		if (diagDown != null) {
			WidthValue width = (WidthValue) diagDown.getProperty(1801);
			Fill strokeFill = (Fill) diagDown.getProperty(1804);
			if (width != null && !ShapeNoLine.class.isInstance(strokeFill)) {
				applyBorderStyle(paint, diagDown, cellWidth, cellHeight);
				// Diagonal down runs from top-left to bottom-right; diagonal up runs from
				// top-right to bottom-left.
				canvas.drawLine(x0, y0, x0 + cellWidth, y0 + cellHeight, paint);
			}
		}

		if (diagUp != null) {
			WidthValue width = (WidthValue) diagUp.getProperty(1801);
			Fill strokeFill = (Fill) diagUp.getProperty(1804);
			if (width != null && !ShapeNoLine.class.isInstance(strokeFill)) {
				applyBorderStyle(paint, diagUp, cellWidth, cellHeight);
				canvas.drawLine(x0 + cellWidth, y0, x0, y0 + cellHeight, paint);
			}
		}

		// Store the bounds of the cell just drawn.
		this.pageStyle = new ShapeRect(x0, y0, x0 + cellWidth, y0 + cellHeight);

	}

	/**
	 * Wraps the border style in InheritedShapeProperties. Passes the cell width and height to
	 * StrokeStyler together with the renderer's font and text state.
	 */
	private void applyBorderStyle(Paint paint, StylePropertySet style, float x, float y) {
		InheritedShapeProperties shapeStyle = new InheritedShapeProperties(style);
		new StrokeStyler()
		.applyStroke(paint, shapeStyle, fontContext, x, y, textStyle, styleContext);
	}

}
