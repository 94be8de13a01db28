/*
 * Shows one workbook sheet as a scrollable, zoomable grid, with row and column headers. layoutGrid
 * turns the sheet's column widths and row heights into cumulative pixel offsets (columnX, rowY).
 * offset and indexAt convert between cell indexes and pixels through those offsets, and extend
 * past the laid out range at the size of the last column or row. Scrolling, zooming, selection and
 * drawing all work in these grid pixels. layoutGrid must run again whenever the sheet or the zoom
 * changes, before offsets or scroll limits are read. onDraw paints up to four clipped regions for
 * frozen panes, then the selection and the headers. paintCells paints grid lines, then fills and
 * borders, then text.
 */
package com.lanrobex.sdk.view.excel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.lanrobex.drawing.Cell;
import com.lanrobex.drawing.CellFormat;
import com.lanrobex.drawing.CellLayout;
import com.lanrobex.drawing.DimensionConverter;
import com.lanrobex.drawing.EmptySheetModel;
import com.lanrobex.drawing.ExcelPaintStyle;
import com.lanrobex.drawing.ExcelViewController;
import com.lanrobex.drawing.PaintStyles;
import com.lanrobex.drawing.Row;
import com.lanrobex.drawing.ScrollCallback;
import com.lanrobex.drawing.SheetInfo;
import com.lanrobex.drawing.SheetModel;
import com.lanrobex.drawing.Workbook;
import com.lanrobex.sdk.DocumentView;
import com.lanrobex.sdk.DocumentViewController;
import com.lanrobex.sdk.DocumentViewController.PageScaleListener;
import com.lanrobex.sdk.InternalCopyListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The grid of one workbook sheet, with column letters above and row numbers beside it: cells
 * with their fills, borders and text, merged cells, frozen rows and columns. It scrolls by drag
 * and fling and zooms by pinch or through zoomIn/zoomOut. A long press selects a cell and hands
 * its text to the copy listener. It is the DocumentView that DocumentViewFactory makes for
 * spreadsheets: its controller loads the workbook and switches sheets.
 */
public class TableView extends View implements DocumentView {

	/**
	 * Told when the view shows another sheet.
	 */
	public interface TableViewListener {
		void onSheetChanged(int sheetIndex);
	}

	/**
	 * Zoom is a percentage that setZoom keeps between 25 and 300; zoomIn and zoomOut step by 25,
	 * so three zoomIn calls from the default 75 reach 150.
	 */
	private static final int MIN_ZOOM = 25;
	private static final int MAX_ZOOM = 300;
	private static final int ZOOM_STEP = 25;
	private static final int DEFAULT_ZOOM = 75;
	/** Rows and columns past the last value that the grid lays out. */
	private static final int MARGIN = 64;

	private final ExcelViewController controller;
	private final DimensionConverter metrics;
	private final PaintStyles styles;
	private final Paint paint = new Paint();
	private final Rect rect = new Rect();
	private final OverScroller scroller;
	private final GestureDetector gestures;
	private final ScaleGestureDetector scaleGestures;

	private Workbook workbook;
	private SheetModel sheet = new EmptySheetModel();
	private int sheetIndex;
	private int zoom = DEFAULT_ZOOM;
	/**
	 * Unrounded zoom during a pinch, reset to zoom when the pinch begins, so that many small scale
	 * factors add up instead of being lost to rounding.
	 */
	private float pinchZoom;
	/** Left edges of the columns and top edges of the rows, in pixels from the first cell. */
	private int[] columnX = new int[] { 0 };
	private int[] rowY = new int[] { 0 };
	/**
	 * Size of the row-number column and the column-letter row; grid pixel (0, 0) is drawn at view
	 * point (headerWidth, headerHeight) when nothing is scrolled.
	 */
	private int headerWidth;
	private int headerHeight;
	private int padding;
	/**
	 * Scroll of the unfrozen pane in grid pixels, counted from the frozen edge. scrollTo and
	 * scrollBy are overridden without calling super, so the View's own scroll offset stays at zero
	 * and drawing applies these values itself.
	 */
	private int scrollLeft;
	private int scrollTop;
	private boolean selectionMode;
	/**
	 * -1 means no cell is selected.
	 */
	private int selectedRow = -1;
	private int selectedColumn = -1;

	private TableViewListener tableViewListener;
	private ScrollCallback scrollListener;
	private PageScaleListener pageScaleListener;
	private InternalCopyListener copyListener;

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		metrics = new DimensionConverter(context);
		styles = new ExcelPaintStyle(metrics);
		scroller = new OverScroller(context);
		gestures = new GestureDetector(context, new GestureHandler());
		scaleGestures = new ScaleGestureDetector(context, new ScaleHandler());
		controller = new ExcelViewController(context, this);
		// Lays out the empty sheet so that the offset arrays and header sizes are valid before any
		// workbook is shown.
		layoutGrid();
	}

	// DocumentView

	@Override
	public DocumentViewController getController() {
		return controller;
	}

	@Override
	public View asView() {
		return this;
	}

	@Override
	public void destroy() {
		if (workbook != null) {
			for (SheetModel s : workbook.getSheets()) {
				s.release();
			}
			workbook = null;
		}
		// An empty sheet model replaces the released one, so that drawing and touch handling keep
		// working with no workbook loaded.
		sheet = new EmptySheetModel();
		layoutGrid();
		invalidate();
	}

	// Sheets

	/**
	 * Shows the sheet at index of the workbook, at the top left cell its view was left at.
	 */
	public void showSheet(int index, Workbook workbook) {
		// Stores the old sheet's top left cell before the sheet is replaced, so that showing that
		// sheet again returns to the same place.
		rememberTopLeft();
		this.workbook = workbook;
		this.sheet = workbook.getSheets().get(index);
		this.sheetIndex = index;
		// Lays out before scrolling, because scrollTo clamps against limits taken from the new
		// offsets.
		layoutGrid();
		SheetInfo info = sheet.getSheetInfo();
		// Resets the scroll so that a sheet without SheetInfo starts at its first cell.
		scrollLeft = 0;
		scrollTop = 0;
		if (info != null) {
			selectedRow = info.activeRow;
			selectedColumn = info.activeColumn;
			// Turns the stored top left cell into a scroll offset past the frozen edge. With 2
			// frozen columns and topLeftColumn 5, scrollLeft becomes columnX(5) - columnX(2), the
			// width of columns 2 to 4. A top left cell inside the frozen part gives 0.
			scrollTo(info.topLeftColumn < sheet.getFrozenColumnCount() ? 0
					: columnX(info.topLeftColumn) - columnX(sheet.getFrozenColumnCount()),
					info.topLeftRow < sheet.getFrozenRowCount() ? 0
							: rowY(info.topLeftRow) - rowY(sheet.getFrozenRowCount()));
		}
		invalidate();
		if (tableViewListener != null) {
			tableViewListener.onSheetChanged(index);
		}
	}

	public int getSheetIndex() {
		return sheetIndex;
	}

	private void rememberTopLeft() {
		int frozenColumns = sheet.getFrozenColumnCount();
		int frozenRows = sheet.getFrozenRowCount();
		// The cell at the frozen edge plus the scroll is the first cell shown in the scrolling
		// pane. It is passed as row, then column.
		sheet.setTopLeftCell(rowAt(rowY(frozenRows) + scrollTop), columnAt(columnX(frozenColumns) + scrollLeft));
	}

	public void setTableViewListener(TableViewListener listener) {
		tableViewListener = listener;
	}

	public void setScrollListener(ScrollCallback listener) {
		scrollListener = listener;
	}

	public void setPageScaleListener(PageScaleListener listener) {
		pageScaleListener = listener;
	}

	// Layout of the grid

	private int pixels(int twips) {
		return metrics.roundTwipsToPixels(twips);
	}

	/**
	 * Lays the columns and rows out at the present zoom, from the first cell to some way past the
	 * last one that holds a value.
	 */
	private void layoutGrid() {
		SheetInfo info = sheet.getSheetInfo();
		int lastColumn = info != null ? info.lastColumn : -1;
		int lastRow = info != null ? info.lastRow : -1;
		// Lays out the larger of the last used column and the frozen columns, plus 64, capped by
		// the sheet's maximum. With lastColumn 9 and nothing frozen, 73 columns are laid out. For
		// a sheet without info, max(-1, 0) + 64 gives 64.
		int columns = Math.min(Math.max(lastColumn, sheet.getFrozenColumnCount()) + MARGIN, sheet.getMaxColumns());
		int rows = Math.min(Math.max(lastRow, sheet.getFrozenRowCount()) + MARGIN, sheet.getMaxRows());
		// One entry more than there are columns: columnX[c + 1] is the right edge of column c, and
		// the last entry is the total width. A zero-width column repeats an offset.
		columnX = new int[columns + 1];
		for (int c = 0; c < columns; c++) {
			columnX[c + 1] = columnX[c] + pixels(sheet.getColumnWidth(c, true));
		}
		rowY = new int[rows + 1];
		for (int r = 0; r < rows; r++) {
			rowY[r + 1] = rowY[r] + pixels(sheet.getRowHeight(r, true));
		}
		styles.applyText(paint);
		// Padding is at least 2 pixels, whatever the zoom.
		padding = Math.max(2, metrics.twipsToPixels(2));
		headerHeight = pixels(300);
		// Measured with the header text paint set at 531. The width fits the widest row number but
		// never less than "1000", plus twice the padding on each side.
		headerWidth = (int) paint.measureText(Integer.toString(Math.max(lastRow + 1, 1000))) + 4 * padding;
	}

	private static int offset(int index, int[] offsets) {
		int last = offsets.length - 1;
		if (index <= last) {
			// An index below zero is clamped to the first edge.
			return offsets[Math.max(index, 0)];
		}
		// Past the laid out cells every column or row is as wide as the last one.
		int size = last > 0 ? offsets[last] - offsets[last - 1] : 0;
		// With offsets {0, 20, 50}, index 4 gives 50 + 2 * 30 = 110. With only one offset, every
		// index gives 0.
		return offsets[last] + (index - last) * size;
	}

	private static int indexAt(int position, int[] offsets) {
		int last = offsets.length - 1;
		// Past the laid out edge the index is extrapolated by the last size: with offsets {0, 20,
		// 50}, position 110 gives 2 + 60 / 30 = 4.
		if (position >= offsets[last]) {
			int size = last > 0 ? offsets[last] - offsets[last - 1] : 0;
			return size > 0 ? last + (position - offsets[last]) / size : last;
		}
		// Binary search for the last edge at or before position, so that zero-width columns or
		// rows are skipped. Position 35 in {0, 20, 50} gives 1, and a negative position gives 0.
		int low = 0;
		int high = last;
		while (high - low > 1) {
			int mid = (low + high) >>> 1;
			if (offsets[mid] <= position) {
				low = mid;
			} else {
				high = mid;
			}
		}
		return low;
	}

	private int columnX(int column) {
		return offset(column, columnX);
	}

	private int rowY(int row) {
		return offset(row, rowY);
	}

	private int columnAt(int x) {
		return indexAt(x, columnX);
	}

	private int rowAt(int y) {
		return indexAt(y, rowY);
	}

	/**
	 * With inCells, the last column and row that hold a value (-1 when none does); else the
	 * width and height of the cells up to them, in pixels.
	 */
	public int[] getContentSize(boolean inCells) {
		SheetInfo info = sheet.getSheetInfo();
		int lastColumn = info != null ? info.lastColumn : -1;
		int lastRow = info != null ? info.lastRow : -1;
		if (inCells) {
			return new int[] { lastColumn, lastRow };
		}
		// The right and bottom edges of the last used cell; with no used cell, columnX(0) and
		// rowY(0) give 0.
		return new int[] { columnX(lastColumn + 1), rowY(lastRow + 1) };
	}

	public int[] getRowOffsets() {
		// The live array is returned; layoutGrid replaces it with a new array instead of changing
		// it, so a reference held by a caller keeps the layout it was taken from.
		return rowY;
	}

	public int[] getColumnOffsets() {
		return columnX;
	}

	/**
	 * The top of the row, in pixels from the first row, by the offsets of getRowOffsets.
	 */
	public int getRowY(int row, int[] offsets) {
		return offset(row, offsets);
	}

	public int getColumnX(int column, int[] offsets) {
		return offset(column, offsets);
	}

	public boolean isCellEmpty(int column, int row) {
		return sheet.isCellEmpty(row, column);
	}

	// Scrolling and zooming

	private int maxScrollX() {
		// Content width plus the width of the first column, minus the visible grid width. With
		// content 2000, first column 80, view 1000 and header 60, the limit is 1140.
		return Math.max(0, getContentSize(false)[0] + columnX(1) - (getWidth() - headerWidth));
	}

	private int maxScrollY() {
		return Math.max(0, getContentSize(false)[1] + rowY(1) - (getHeight() - headerHeight));
	}

	@Override
	public void scrollTo(int x, int y) {
		int oldTop = scrollTop;
		// The limit is read once, so the notification below compares against the same bound that
		// was used for clamping.
		int maxY = maxScrollY();
		scrollLeft = Math.max(0, Math.min(x, maxScrollX()));
		scrollTop = Math.max(0, Math.min(y, maxY));
		invalidate();
		// The listener is told only when the vertical scroll changes and lands on the bottom
		// (true) or the top (false); positions in between are not reported.
		if (scrollListener != null && scrollTop != oldTop) {
			if (scrollTop == maxY) {
				scrollListener.onScrolled(true);
			} else if (scrollTop == 0) {
				scrollListener.onScrolled(false);
			}
		}
	}

	@Override
	public void scrollBy(int x, int y) {
		scrollTo(scrollLeft + x, scrollTop + y);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// The View calls computeScroll while drawing; postInvalidate asks for the next frame
			// until the OverScroller reports that the fling has finished.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Clamps the current scroll to the limits of the new size.
		scrollTo(scrollLeft, scrollTop);
	}

	public void zoomIn() {
		setZoom(zoom + ZOOM_STEP);
	}

	public void zoomOut() {
		setZoom(zoom - ZOOM_STEP);
	}

	/**
	 * Zooms to percent (of the converter's scale), keeping the top left cell in place.
	 */
	private void setZoom(int percent) {
		percent = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, percent));
		// An unchanged zoom returns early, so there is no relayout and no listener call.
		if (percent == zoom) {
			return;
		}
		// Scales the scroll by the zoom ratio so that the same content stays at the top left:
		// going from 100 to 125 turns scrollLeft 400 into 500.
		float ratio = (float) percent / zoom;
		zoom = percent;
		// The converter gets the new zoom before layoutGrid, because pixels() converts through it.
		metrics.setZoom(zoom);
		layoutGrid();
		scrollTo(Math.round(scrollLeft * ratio), Math.round(scrollTop * ratio));
		if (pageScaleListener != null) {
			pageScaleListener.onPageScaleChanged();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event, and the gesture detector only sees events while no
		// pinch is running, so a pinch does not also scroll. Returning true keeps the rest of the
		// gesture coming to this view.
		scaleGestures.onTouchEvent(event);
		if (!scaleGestures.isInProgress()) {
			gestures.onTouchEvent(event);
		}
		return true;
	}

	private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops a running fling, so the grid holds still under the finger.
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// The distances are the previous position minus the current one, so dragging left
			// gives a positive distanceX and increases scrollLeft. Fractions are cut off.
			scrollBy((int) distanceX, (int) distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The velocities are negated because content moving left means scrolling right; the
			// fling is bounded by the current scroll limits.
			scroller.fling(scrollLeft, scrollTop, (int) -velocityX, (int) -velocityY, 0, maxScrollX(), 0, maxScrollY());
			postInvalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Taps select a cell only after a long press has turned selection mode on.
			if (selectionMode) {
				select(e.getX(), e.getY());
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			selectionMode = true;
			// A press on a header selects nothing, so nothing is copied.
			if (select(e.getX(), e.getY()) && copyListener != null) {
				copyListener.onCopy(getCopyText().toString());
			}
		}
	}

	private final class ScaleHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			pinchZoom = zoom;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			pinchZoom *= detector.getScaleFactor();
			// setZoom clamps and rounds the result, but pinchZoom keeps its unclamped value until
			// the next pinch begins.
			setZoom(Math.round(pinchZoom));
			return true;
		}
	}

	// Selection and copy

	public void setSelectionMode(boolean on) {
		selectionMode = on;
		if (!on) {
			selectedRow = -1;
			selectedColumn = -1;
		}
		invalidate();
	}

	/**
	 * Selects the cell under the view point; false when the point is on a header.
	 */
	private boolean select(float x, float y) {
		if (x < headerWidth || y < headerHeight) {
			return false;
		}
		// Converts the view point to grid pixels. Inside the frozen part no scroll is added. With
		// headerWidth 60, x 300, frozenX 100 and scrollLeft 500, gridX is 240, so the column is
		// columnAt(740).
		int gridX = (int) x - headerWidth;
		int gridY = (int) y - headerHeight;
		int frozenX = columnX(sheet.getFrozenColumnCount());
		int frozenY = rowY(sheet.getFrozenRowCount());
		selectedColumn = columnAt(gridX < frozenX ? gridX : gridX + scrollLeft);
		selectedRow = rowAt(gridY < frozenY ? gridY : gridY + scrollTop);
		sheet.setActiveCell(selectedRow, selectedColumn);
		invalidate();
		return true;
	}

	/**
	 * The text of the selected cell, as it shows; empty when no cell is selected.
	 */
	public CharSequence getCopyText() {
		// Nothing is selected before the first selection or after setSelectionMode(false).
		if (selectedRow < 0 || selectedColumn < 0) {
			return "";
		}
		Cell cell = sheet.getCell(selectedRow, selectedColumn);
		CharSequence text = cell != null ? sheet.formatValue(cell, styles, metrics) : null;
		return text != null ? text : "";
	}

	public InternalCopyListener setInternalCopyListener(InternalCopyListener listener) {
		InternalCopyListener old = copyListener;
		copyListener = listener;
		return old;
	}

	// Painting

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		styles.applyWhiteFill(paint);
		canvas.drawRect(0, 0, width, height, paint);

		int frozenX = columnX(sheet.getFrozenColumnCount());
		int frozenY = rowY(sheet.getFrozenRowCount());
		// The scrolling body starts at the frozen edges and moves both ways. The frozen rows move
		// only sideways, the frozen columns only up and down, and the corner not at all. Each
		// region is clipped, so the regions do not overlap.
		drawRegion(canvas, headerWidth + frozenX, headerHeight + frozenY, width, height, scrollLeft, scrollTop);
		if (frozenY > 0) {
			drawRegion(canvas, headerWidth + frozenX, headerHeight, width, headerHeight + frozenY, scrollLeft, 0);
		}
		if (frozenX > 0) {
			drawRegion(canvas, headerWidth, headerHeight + frozenY, headerWidth + frozenX, height, 0, scrollTop);
		}
		if (frozenX > 0 && frozenY > 0) {
			drawRegion(canvas, headerWidth, headerHeight, headerWidth + frozenX, headerHeight + frozenY, 0, 0);
		}
		// The selection and the headers are drawn after the cells, so they show on top.
		drawSelection(canvas, frozenX, frozenY);
		drawHeaders(canvas, width, height, frozenX, frozenY);
	}

	/**
	 * Paints the cells that show in the view rectangle left, top, right, bottom, with the grid
	 * scrolled by dx, dy.
	 */
	private void drawRegion(Canvas canvas, int left, int top, int right, int bottom, int dx, int dy) {
		// Skips an empty region, as when there is nothing frozen or a frozen part fills the view.
		if (right <= left || bottom <= top) {
			return;
		}
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		canvas.translate(headerWidth - dx, headerHeight - dy);
		// The clip edges are converted back to grid pixels, so the range includes cells that are
		// only partly visible at either end.
		int firstColumn = columnAt(left - headerWidth + dx);
		int lastColumn = columnAt(right - headerWidth + dx);
		int firstRow = rowAt(top - headerHeight + dy);
		int lastRow = rowAt(bottom - headerHeight + dy);
		paintCells(canvas, firstColumn, firstRow, lastColumn, lastRow);
		canvas.restore();
	}

	/**
	 * Paints the cells of a range with the first cell of the sheet at the canvas origin, as the
	 * pages of a print are cut (ExcelViewController.drawPage).
	 */
	public void drawCells(Canvas canvas, int firstColumn, int firstRow, int lastColumn, int lastRow) {
		canvas.save();
		canvas.translate(-columnX(firstColumn), -rowY(firstRow));
		paintCells(canvas, firstColumn, firstRow, lastColumn, lastRow);
		canvas.restore();
	}

	/**
	 * Grid lines, then each cell's fill and borders, then the texts (which may run on over empty
	 * cells to their right).
	 */
	private void paintCells(Canvas canvas, int firstColumn, int firstRow, int lastColumn, int lastRow) {
		SheetInfo info = sheet.getSheetInfo();
		// Grid lines are drawn when the sheet has no info. The lines reach lastColumn + 1 and
		// lastRow + 1 so that the range is closed on the right and at the bottom.
		if (info == null || info.showGridLines) {
			styles.applyLightLine(paint);
			paint.setStyle(Paint.Style.STROKE);
			int top = rowY(firstRow);
			int bottom = rowY(lastRow + 1);
			for (int c = firstColumn; c <= lastColumn + 1; c++) {
				canvas.drawLine(columnX(c), top, columnX(c), bottom, paint);
			}
			int left = columnX(firstColumn);
			int right = columnX(lastColumn + 1);
			for (int r = firstRow; r <= lastRow + 1; r++) {
				canvas.drawLine(left, rowY(r), right, rowY(r), paint);
			}
		}
		List<CellLayout> texts = new ArrayList<CellLayout>();
		// A merged block is keyed by its first row in the high 32 bits and its first column in the
		// low bits.
		Set<Long> blocks = new HashSet<Long>();
		for (int r = firstRow; r <= lastRow; r++) {
			if (sheet.isRowHidden(r)) {
				continue;
			}
			Row row = sheet.getRow(r);
			for (int c = firstColumn; c <= lastColumn; c++) {
				CellLayout layout = sheet.getCellLayout(row, r, c, styles, metrics);
				if (layout == null) {
					continue;
				}
				if (layout.covered) {
					// A merged block whose first cell lies before the range is painted once, from
					// its first cell.
					if ((layout.firstRow < firstRow || layout.firstColumn < firstColumn)
							&& blocks.add(((long) layout.firstRow << 32) | layout.firstColumn)) {
						layout = sheet.getCellLayout(sheet.getRow(layout.firstRow), layout.firstRow,
								layout.firstColumn, styles, metrics);
					} else {
						// Covered cells of a block whose first cell lies in the range are skipped,
						// because that first cell paints the whole block.
						continue;
					}
				}
				paintCell(canvas, layout);
				if (layout.text != null && layout.text.length() > 0) {
					texts.add(layout);
				}
			}
		}
		// Text is painted after all fills, so text that runs on over a cell to its right is not
		// covered by that cell's fill.
		for (CellLayout layout : texts) {
			paintText(canvas, layout, lastColumn);
		}
	}

	private void blockRect(CellLayout layout, Rect out) {
		out.set(columnX(layout.firstColumn), rowY(layout.firstRow), columnX(layout.lastColumn + 1),
				rowY(layout.lastRow + 1));
	}

	private void paintCell(Canvas canvas, CellLayout layout) {
		blockRect(layout, rect);
		boolean merged = layout.lastColumn > layout.firstColumn || layout.lastRow > layout.firstRow;
		// A fill colour of 0 means no fill.
		if (layout.fillColor != 0) {
			styles.applyWhiteFill(paint);
			paint.setColor(layout.fillColor);
			canvas.drawRect(rect, paint);
		} else if (merged) {
			// No grid lines inside a merged block.
			styles.applyWhiteFill(paint);
			// A white rectangle inset by one pixel at the left and top covers the grid lines
			// inside the block but keeps the lines around it.
			canvas.drawRect(rect.left + 1, rect.top + 1, rect.right, rect.bottom, paint);
		}
		CellFormat borders = layout.borders;
		if (borders == null) {
			return;
		}
		// Six sides: four edges and two diagonals. The default branch draws the diagonal from
		// bottom left to top right.
		for (int side = 0; side < 6; side++) {
			int width = borders.borderWidths[side];
			if (width == 0) {
				continue;
			}
			styles.applyDarkStroke(paint);
			paint.setColor(borders.borderColors[side]);
			paint.setStrokeWidth(width);
			int kind = borders.borderKinds[side];
			if (kind == CellFormat.DASHED || kind == CellFormat.DOTTED) {
				// Dashes are three times the padding long, dots as long as the padding, with gaps
				// of the same length.
				float dash = kind == CellFormat.DASHED ? 3 * padding : padding;
				paint.setPathEffect(new DashPathEffect(new float[] { dash, dash }, 0));
			}
			switch (side) {
			case CellFormat.LEFT:
				canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, paint);
				break;
			case CellFormat.TOP:
				canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);
				break;
			case CellFormat.RIGHT:
				canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);
				break;
			case CellFormat.BOTTOM:
				canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
				break;
			case CellFormat.DIAGONAL_DOWN:
				canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, paint);
				break;
			default:
				canvas.drawLine(rect.left, rect.bottom, rect.right, rect.top, paint);
				break;
			}
			// Resets the path effect and stroke width so that the next side and later painting
			// start plain.
			paint.setPathEffect(null);
			paint.setStrokeWidth(0);
		}
	}

	private void paintText(Canvas canvas, CellLayout layout, int lastColumn) {
		Paint textPaint = layout.paint;
		blockRect(layout, rect);
		// Text width left inside the block after padding on both sides and the indent.
		int inner = rect.width() - 2 * padding - layout.indent;
		List<String> lines = new ArrayList<String>();
		String text = layout.text.toString();
		if (layout.wrap) {
			// Keeps the width at least 1, so breakText always has room for something.
			wrap(text, textPaint, Math.max(inner, 1), lines);
		} else {
			lines.add(text.replace('\n', ' '));
			// Only single-cell, left-aligned, unwrapped text runs on.
			if (layout.horizontalAlignment == CellLayout.LEFT && layout.firstColumn == layout.lastColumn) {
				// Text runs on over the empty cells to its right.
				float textWidth = textPaint.measureText(lines.get(0));
				int next = layout.lastColumn + 1;
				// Widens the block one empty cell at a time while the text does not fit, but never
				// past the painted range. For a 50-pixel cell, 120 pixels of text and padding 2,
				// two empty 50-pixel neighbours widen the box to 150, and 146 fits.
				while (textWidth > rect.width() - 2 * padding - layout.indent && next <= lastColumn
						&& sheet.isCellEmpty(layout.firstRow, next)) {
					rect.right = columnX(++next);
				}
			}
		}
		float lineHeight = textPaint.getFontSpacing();
		float total = lines.size() * lineHeight;
		float y;
		// Any vertical alignment other than top or middle places the text at the bottom.
		if (layout.verticalAlignment == CellLayout.TOP) {
			y = rect.top + padding;
		} else if (layout.verticalAlignment == CellLayout.MIDDLE) {
			y = rect.exactCenterY() - total / 2;
		} else {
			y = rect.bottom - padding - total;
		}
		float x;
		if (layout.horizontalAlignment == CellLayout.CENTER) {
			x = rect.exactCenterX();
			// The alignment is set on the layout's paint each time, so each draw sets its own
			// alignment.
			textPaint.setTextAlign(Paint.Align.CENTER);
		} else if (layout.horizontalAlignment == CellLayout.RIGHT) {
			x = rect.right - padding - layout.indent;
			textPaint.setTextAlign(Paint.Align.RIGHT);
		} else {
			x = rect.left + padding + layout.indent;
			textPaint.setTextAlign(Paint.Align.LEFT);
		}
		canvas.save();
		// The clip is inset by one pixel so that text does not paint over the left and top lines.
		canvas.clipRect(rect.left + 1, rect.top + 1, rect.right, rect.bottom);
		for (String line : lines) {
			// y is the top of the line and ascent is negative, so y - ascent is the baseline.
			canvas.drawText(line, x, y - textPaint.ascent(), textPaint);
			y += lineHeight;
		}
		canvas.restore();
	}

	/**
	 * Breaks text into lines no wider than width, at spaces where it can, and at its line breaks.
	 */
	private static void wrap(String text, Paint paint, int width, List<String> lines) {
		// The -1 limit keeps trailing empty strings, so blank lines at the end of the text
		// survive.
		for (String paragraph : text.split("\n", -1)) {
			String rest = paragraph;
			while (rest.length() > 0) {
				int count = paint.breakText(rest, true, width, null);
				if (count >= rest.length()) {
					lines.add(rest);
					break;
				}
				// Breaks at the last space at or before the measured count. A space at index 0 is
				// not used, and at least one character is taken, so the loop always makes
				// progress. For "hello world" with room for 9 characters, the line is "hello" and
				// the rest is "world".
				int space = rest.lastIndexOf(' ', count);
				int end = space > 0 ? space : Math.max(count, 1);
				lines.add(rest.substring(0, end));
				rest = rest.substring(end).trim();
			}
			// An empty paragraph still takes one blank line.
			if (paragraph.length() == 0) {
				lines.add("");
			}
		}
	}

	private void drawSelection(Canvas canvas, int frozenX, int frozenY) {
		if (!selectionMode || selectedRow < 0 || selectedColumn < 0) {
			return;
		}
		// A selected cell in a frozen row or column does not move with the scroll.
		int dx = selectedColumn < sheet.getFrozenColumnCount() ? 0 : scrollLeft;
		int dy = selectedRow < sheet.getFrozenRowCount() ? 0 : scrollTop;
		int left = headerWidth + columnX(selectedColumn) - dx;
		int top = headerHeight + rowY(selectedRow) - dy;
		int right = headerWidth + columnX(selectedColumn + 1) - dx;
		int bottom = headerHeight + rowY(selectedRow + 1) - dy;
		canvas.save();
		// Clipped to the grid area, so a selection scrolled under the headers does not paint over
		// them.
		canvas.clipRect(headerWidth, headerHeight, getWidth(), getHeight());
		styles.applyTranslucentFill(paint);
		canvas.drawRect(left, top, right, bottom, paint);
		styles.applyOrangeStroke(paint);
		paint.setStrokeWidth(2 * padding);
		canvas.drawRect(left, top, right, bottom, paint);
		paint.setStrokeWidth(0);
		canvas.restore();
	}

	/**
	 * Column letters above the grid, row numbers beside it, and the corner between them.
	 */
	private void drawHeaders(Canvas canvas, int width, int height, int frozenX, int frozenY) {
		rect.set(headerWidth, 0, width, headerHeight);
		styles.applyBlueGradient(paint, rect);
		canvas.drawRect(rect, paint);
		rect.set(0, headerHeight, headerWidth, height);
		styles.applyBlueGradient(paint, rect);
		canvas.drawRect(rect, paint);

		int frozenColumns = sheet.getFrozenColumnCount();
		int frozenRows = sheet.getFrozenRowCount();
		canvas.save();
		canvas.clipRect(headerWidth, 0, width, headerHeight);
		// Frozen column headers are drawn without scroll.
		for (int c = 0; c < frozenColumns; c++) {
			drawColumnHeader(canvas, c, 0);
		}
		// clipRect intersects with the current clip, so the scrolled headers start right of the
		// frozen edge and cannot cover the frozen ones.
		canvas.clipRect(headerWidth + frozenX, 0, width, headerHeight);
		int last = columnAt(width - headerWidth + scrollLeft);
		// Starts at the first column shown past the frozen edge, but never at a frozen column.
		for (int c = Math.max(frozenColumns, columnAt(frozenX + scrollLeft)); c <= last; c++) {
			drawColumnHeader(canvas, c, scrollLeft);
		}
		canvas.restore();

		canvas.save();
		canvas.clipRect(0, headerHeight, headerWidth, height);
		for (int r = 0; r < frozenRows; r++) {
			drawRowHeader(canvas, r, 0);
		}
		canvas.clipRect(0, headerHeight + frozenY, headerWidth, height);
		last = rowAt(height - headerHeight + scrollTop);
		for (int r = Math.max(frozenRows, rowAt(frozenY + scrollTop)); r <= last; r++) {
			drawRowHeader(canvas, r, scrollTop);
		}
		canvas.restore();

		// The corner is drawn last so that it hides any header text running into it; the two dark
		// lines then separate the headers from the grid.
		styles.applyLightFill(paint);
		canvas.drawRect(0, 0, headerWidth, headerHeight, paint);
		styles.applyDarkStroke(paint);
		canvas.drawLine(0, headerHeight, width, headerHeight, paint);
		canvas.drawLine(headerWidth, 0, headerWidth, height, paint);
	}

	private void drawColumnHeader(Canvas canvas, int column, int dx) {
		int left = headerWidth + columnX(column) - dx;
		int right = headerWidth + columnX(column + 1) - dx;
		// Zero-width (hidden) columns get no header.
		if (right <= left) {
			return;
		}
		if (selectionMode && column == selectedColumn) {
			rect.set(left, 0, right, headerHeight);
			styles.applyOrangeGradient(paint, rect);
			canvas.drawRect(rect, paint);
		}
		styles.applyGrayStroke(paint);
		canvas.drawLine(right, 0, right, headerHeight, paint);
		styles.applyText(paint);
		paint.setTextAlign(Paint.Align.CENTER);
		// Centres the text vertically: the baseline is the middle minus half of ascent + descent.
		canvas.drawText(columnName(column), (left + right) / 2f, headerHeight / 2f - (paint.ascent() + paint.descent()) / 2,
				paint);
	}

	private void drawRowHeader(Canvas canvas, int row, int dy) {
		int top = headerHeight + rowY(row) - dy;
		int bottom = headerHeight + rowY(row + 1) - dy;
		if (bottom <= top) {
			return;
		}
		if (selectionMode && row == selectedRow) {
			rect.set(0, top, headerWidth, bottom);
			styles.applyOrangeGradient(paint, rect);
			canvas.drawRect(rect, paint);
		}
		styles.applyGrayStroke(paint);
		canvas.drawLine(0, bottom, headerWidth, bottom, paint);
		styles.applyText(paint);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(Integer.toString(row + 1), headerWidth / 2f, (top + bottom) / 2f - (paint.ascent() + paint.descent()) / 2,
				paint);
	}

	/**
	 * A, B ... Z, AA, AB ...
	 */
	private static String columnName(int column) {
		StringBuilder name = new StringBuilder();
		// Bijective base 26: column 27 gives c = 28, which yields 'B', then c = 1, which yields
		// 'A', so the name is "AB"; column 25 gives "Z".
		for (int c = column + 1; c > 0; c = (c - 1) / 26) {
			name.insert(0, (char) ('A' + (c - 1) % 26));
		}
		return name.toString();
	}
}
