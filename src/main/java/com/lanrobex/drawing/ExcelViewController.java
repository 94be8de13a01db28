/*
 * Connects the SDK's workbook viewer interface to a TableView. checkEncrypted records and probes
 * the file. loadFile then starts an .xls or .xlsx loader, and its ExcelLoadCallback later sets
 * workbook and shows a sheet, so that call order is required. Navigation needs the loaded
 * workbook. In the navigation methods, pages are sheets numbered from 1. draw instead splits the
 * shown sheet into print-sized cell ranges and renders one of them scaled onto a canvas.
 */
package com.lanrobex.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanrobex.sdk.DocumentViewController.PageScaleListener;
import com.lanrobex.sdk.DocumentViewController.PageScrollListener;
import com.lanrobex.sdk.InternalCopyListener;
import com.lanrobex.sdk.LoadListener;
import com.lanrobex.sdk.PageViewController.PageChangedListener;
import com.lanrobex.sdk.WorkBookViewController;
import com.lanrobex.sdk.beta.AbstractDocumentViewController;
import com.lanrobex.sdk.beta.PrintListener;
import com.lanrobex.sdk.view.excel.view.TableView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ExcelViewController extends AbstractDocumentViewController implements WorkBookViewController {
	/**
	 * Null until ExcelLoadCompletion stores the loaded workbook; changeSheet and getSheetsName
	 * throw ExcelException while it is null.
	 */
	Workbook workbook = null;
	TableView tableView = null;
	private File file = null;
	int sheetIndex = 0;
	private TempFilesManager tempFilesManager;
	private PrintCut printCut = PrintCut.DEFAULT;
	/**
	 * TableViewPageListener reads this on every sheet change, so replacing it takes effect without
	 * registering again.
	 */
	PageChangedListener pageChangedListener;

	public ExcelViewController(Context context, TableView view) {
		tableView = view;
		tempFilesManager = new TempFilesManager(context.getCacheDir());
	}

	@Override
	public void changeSheet(int i) {
		if (workbook == null) {
			throw new ExcelException("Method \"openExcelFile\" not called before or failed");
		}
		tableView.showSheet(i, workbook);
		tableView.setSelectionMode(false);
	}

	@Override
	public ArrayList getSheetsName() {
		if (workbook == null) {
			throw new ExcelException("Method \"loadExcelFile\" not called before or failed");
		}
		return workbook.getSheetNames();
	}

	@Override
	public boolean checkEncrypted(File file) throws IOException {
		// Stored even when the extension is neither .xls nor .xlsx, because loadFile reads it
		// later.
		this.file = file;
		String filename = file.getAbsolutePath();
		if (filename != null) {
			if (filename.toLowerCase().endsWith(".xls")) {
				try (FileInputStream fis = new FileInputStream(file)) {
					// An .xls file is parsed in full just to ask the Workbook whether it is
					// encrypted; any failure is logged and the method falls through to return
					// false.
					BiffReader b = new BiffReader(fis);
					Workbook book = new Workbook(b.read(), true, tempFilesManager);
					return book.isEncrypted();
				} catch (Throwable e) {
					Logger.log(e);
				}
				System.gc();
			} else if (filename.toLowerCase().endsWith(".xlsx")) {
				FileInputStream fis = new FileInputStream(file);
				// Only the first byte is inspected; an empty file reads -1 and counts as not
				// encrypted.
				int ch = fis.read();
				fis.close();
				if (ch != 0xD0) {
					// it means it's not a file of the poi filesystem
					return false;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void loadFile(String password, LoadListener notesLoadListener) {
		ExcelLoadCallback loadcb = new ExcelLoadCallback(this, notesLoadListener);
		String ext = this.file.getAbsolutePath();
		if (ext != null) {
			if (ext.toLowerCase().endsWith(".xls")) {
				// The loader reports back through loadcb. Any other extension starts nothing, so
				// neither the callback nor the listener ever fires.
				new XlsLoader(ext, password, notesLoadListener, loadcb, tempFilesManager).start();
			} else if (ext.toLowerCase().endsWith(".xlsx")) {
				new XlsxLoader(ext, password, notesLoadListener, loadcb, tempFilesManager).start();
			}
		}
	}

	@Override
	public void setPrintCut(int width, int height, Rect margins) {
		// Zero or negative sizes are rejected. Null margins become an empty Rect, which makes the
		// page exactly the cut size.
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException("type area size must > 0");
		}
		if (margins == null) {
			margins = new Rect();
		}
		this.printCut = new PrintCut(width, height, margins);
	}

	@Override
	public void printPageAsImages(List pages, int color, int height, int width, boolean enableGrayscale, int quality, File cacheDirectory, String splitPageFilename, PrintListener listener) throws IOException {
		super.printPageAsImages(pages, color, height, width, enableGrayscale, quality, cacheDirectory, splitPageFilename, listener);
	}

	@Override
	public void draw(Canvas canvas, int pageNo, int width, int height) {
		int cols = 0;
		int rows = 0;
		{
			int[] arr = tableView.getContentSize(true);
			cols = arr[0];
			rows = arr[1];
		}
		int col, row;
		int[] rowYs = tableView.getRowOffsets();
		int[] colXs = tableView.getColumnOffsets();
		int allowedWidth = printCut.cutWidth;
		int allowedHeight = printCut.cutHeight;
		List<CellRange> ranges = new ArrayList<>();
		// Builds row bands from top to bottom and splits each band into column spans from left to
		// right, so page numbers run across a band before moving down.
		for (row = 0; row <= rows;) {
			// A band starts as one row and grows while the distance from its top to getRowY(endRow
			// + 2) stays within cutHeight. A single row taller than the cut still forms its own
			// band, so the loop always advances. Example: if getRowY returned 20 × index and
			// cutHeight were 100, a band from row 0 grows until getRowY(6) = 120 exceeds 100,
			// ending at endRow 4.
			int endRow = row;
			int top = tableView.getRowY(row, rowYs);
			while (endRow < rows) {
				int bottom = tableView.getRowY(endRow + 2, rowYs);
				if (bottom - top <= allowedHeight) {
					endRow++;
				} else {
					break;
				}
			}
			for (col = 0; col <= cols;) {
				int endCol = col;
				int left = tableView.getColumnX(col, colXs);
				while (endCol < cols) {
					int right = tableView.getColumnX(endCol + 2, colXs);
					if (right - left <= allowedWidth) {
						endCol++;
					} else {
						break;
					}
				}
				// determine if this clipping contains empty cell only
				boolean emptyRange = true;
				for (int c = col; c <= endCol; c++) {
					for (int r = row; r <= endRow; r++) {
						if (!tableView.isCellEmpty(c, r)) {
							emptyRange = false;
							break;
						}
					}
				}
				// Ranges without any non-empty cell are dropped and take no page number; note that
				// isCellEmpty takes the column first.
				if (!emptyRange) {
					CellRange cellRange = new CellRange(col, row, endCol, endRow);
					ranges.add(cellRange);
				}
				col = endCol + 1;
			}
			row = endRow + 1;
		}
		// pageNo is 1-based over the kept ranges. A number past the last range, or any number when
		// every range was empty, makes get throw IndexOutOfBoundsException.
		CellRange cellRange = ranges.get(pageNo - 1);
		float reqRatio = 1.0f * width / height;
		float pageRatio = 1.0f * printCut.fullWidth / printCut.fullHeight;
		float xScale, yScale;
		float xTranslate, yTranslate;
		xTranslate = yTranslate = 0.0f;
		// Fits the whole page, margins included, inside width × height, keeping its aspect and
		// centring the slack. Example with the default 871 × 1233 page and a 400 × 300 target:
		// 1.33 > 0.71, so scale = 300 / 1233 ≈ 0.243 and xTranslate = (400 − 212) / 2 ≈ 94.
		if (reqRatio > pageRatio) {
			xScale = yScale = (float) height / printCut.fullHeight;
			// centralized horizontally
			xTranslate = (width - xScale * printCut.fullWidth) / 2;
		} else {
			xScale = yScale = (float) width / printCut.fullWidth;
			// centralized vertically
			yTranslate = (height - yScale * printCut.fullHeight) / 2;
		}
		// Centring is done in target pixels, then the canvas is scaled, so the margin shift and
		// the clip are in page units.
		canvas.translate(xTranslate, yTranslate);
		canvas.scale(xScale, yScale);
		canvas.translate(printCut.margins.left, printCut.margins.top);
		canvas.clipRect(-1, -1, printCut.cutWidth + 1, printCut.cutHeight + 1);
		tableView.drawCells(canvas, cellRange.startColumn, cellRange.startRow, cellRange.endColumn, cellRange.endRow);
	}

	@Override
	public void setBackgroundColor(int color) {
		tableView.setBackgroundColor(color);
	}

	/**
	 * The scroll queries below report 0, and stopLoading, goToTop, goToBottom, scrollTo and
	 * setPinchZoomEnabled do nothing; only scrollBy and the zoom steps reach the TableView.
	 */
	@Override
	public void stopLoading() {
	}

	@Override
	public void goToTop() {
	}

	@Override
	public void goToBottom() {
	}

	@Override
	public int getScrollX() {
		return 0;
	}

	@Override
	public int getScrollY() {
		return 0;
	}

	@Override
	public int getMaxScrollX() {
		return 0;
	}

	@Override
	public int getMaxScrollY() {
		return 0;
	}

	@Override
	public void scrollTo(int x, int y, boolean smooth) {
	}

	@Override
	public void scrollBy(int dx, int dy) {
		tableView.scrollBy(dx, dy);
	}

	@Override
	public void zoomOut() {
		tableView.zoomOut();
	}

	@Override
	public void zoomIn() {
		tableView.zoomIn();
	}

	@Override
	public void setPinchZoomEnabled(boolean flag) {
	}

	@Override
	public String getSelectionText() {
		return tableView.getCopyText().toString();
	}

	@Override
	public InternalCopyListener setInternalCopyListener(InternalCopyListener listener) {
		return tableView.setInternalCopyListener(listener);
	}

	@Override
	public int getPageCount() {
		// Pages here are sheets, so the count is the workbook's sheet total.
		return workbook.getSheets().size();
	}

	@Override
	public int getCurrentPage() {
		return tableView.getSheetIndex() + 1;
	}

	@Override
	public boolean prevPage() {
		boolean hasNext = false;
		int index = tableView.getSheetIndex();
		if (index > 0) {
			hasNext = true;
			changeSheet(index - 1);
		}
		return hasNext;
	}

	@Override
	public boolean nextPage() {
		boolean hasNext = false;
		int index = tableView.getSheetIndex();
		if (index < workbook.getSheets().size() - 1) {
			hasNext = true;
			changeSheet(index + 1);
		}
		return hasNext;
	}

	@Override
	public boolean gotoPage(int pageNo) {
		// With 3 sheets, pages 1 to 3 switch the sheet, while 0 or 4 return false without moving.
		int pageIndex = pageNo - 1;
		int sheetCount = workbook.getSheets().size();
		if (pageIndex >= 0 && pageIndex < sheetCount) {
			changeSheet(pageIndex);
			return true;
		}
		return false;
	}

	@Override
	public PageChangedListener setPageChangedListener(PageChangedListener listener) {
		PageChangedListener oldListener = this.pageChangedListener;
		this.pageChangedListener = listener;
		// Clearing the listener also detaches the TableView callback. Setting one installs a fresh
		// TableViewPageListener each time.
		if (pageChangedListener == null) {
			// no listener set, so detach the table view listener
			tableView.setTableViewListener(null);
		} else {
			this.tableView.setTableViewListener(new TableViewPageListener(this));
		}
		return oldListener;
	}

	@Override
	public void setPageScrollListener(PageScrollListener listener) {
		if (listener == null) {
			tableView.setScrollListener(null);
		} else {
			tableView.setScrollListener(new PageScrollForwarder(this, listener));
		}
	}

	@Override
	public void setPageScaleListener(PageScaleListener listener) {
		tableView.setPageScaleListener(listener);
	}
}
