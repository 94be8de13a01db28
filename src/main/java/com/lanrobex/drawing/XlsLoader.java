package com.lanrobex.drawing;

import com.lanrobex.sdk.LoadListener;

import java.io.FileInputStream;

/**
 * Reads an .xls file (Excel 97 and later) on its own thread through BiffReader. The workbook
 * goes to the callback; progress and errors go to the listener. Encrypted .xls files are not
 * read.
 */
public final class XlsLoader extends Thread {
	private final String path;
	private final LoadListener listener;
	private final WorkbookLoadCallback callback;
	private final TempFilesManager tempFiles;

	/**
	 * The password is not used: encrypted .xls files are refused.
	 */
	public XlsLoader(String path, String password, LoadListener listener, WorkbookLoadCallback callback,
			TempFilesManager tempFiles) {
		super("XlsLoader");
		this.path = path;
		this.listener = listener;
		this.callback = callback;
		this.tempFiles = tempFiles;
	}

	@Override
	public final void run() {
		try {
			Workbook workbook = new Workbook(new BiffReader(new FileInputStream(path)).read(), false, tempFiles);
			if (workbook.isEncrypted()) {
				throw new ExcelException("Encrypted .xls workbooks are not supported");
			}
			if (listener != null) {
				listener.onProgressChanged(100);
			}
			callback.onWorkbookLoaded(workbook);
		} catch (Throwable e) {
			Logger.log(e);
			if (listener != null) {
				listener.onError("Error reading the workbook", e);
			}
		}
	}
}
