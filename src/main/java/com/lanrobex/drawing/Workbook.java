package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * A workbook as the loaders read it: its sheets in tab order, the cell formats the sheets share,
 * and how its dates count (from 1900 or from 1904).
 */
public final class Workbook {
	private final List<SheetModel> sheets = new ArrayList<SheetModel>();
	final List<CellFormat> formats = new ArrayList<CellFormat>();
	private final CellFormat defaultFormat = new CellFormat();
	boolean date1904;
	boolean encrypted;

	Workbook() {
	}

	/**
	 * A workbook from the records of an .xls file (BiffReader.read). With checkOnly only the
	 * workbook's own records are read, enough to know whether it is encrypted. The records are
	 * held in memory, so no temporary file is needed.
	 */
	public Workbook(List records, boolean checkOnly, TempFilesManager tempFiles) {
		BiffReader.readWorkbook(this, records, checkOnly);
	}

	final void addSheet(SheetModel sheet) {
		sheets.add(sheet);
	}

	/**
	 * The cell format at index, or the default format for an index the workbook does not hold.
	 */
	final CellFormat getFormat(int index) {
		return index >= 0 && index < formats.size() ? formats.get(index) : defaultFormat;
	}

	public final ArrayList getSheetNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (SheetModel sheet : sheets) {
			SheetInfo info = sheet.getSheetInfo();
			names.add(info != null ? info.getName() : "");
		}
		return names;
	}

	public final boolean isEncrypted() {
		return encrypted;
	}

	public final List<SheetModel> getSheets() {
		return sheets;
	}
}
