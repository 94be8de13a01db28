package com.lanrobex.drawing;

import com.lanrobex.office.TempFileManager;

import java.io.IOException;

/**
 * Base of the readers that import a document file; ReaderRegistry creates them by file extension
 * through a public constructor that takes the File.
 */
public abstract class DocumentReader {

	protected abstract void read(ReadSource source, TempFileManager tempFileManager) throws IOException;

	/**
	 * Reads the file into source, then gives the task that converts what was read.
	 */
	public final ConversionTask open(ReadSource source, TempFileManager tempFileManager) throws IOException {
		read(source, tempFileManager);
		return createTask();
	}

	public abstract ConversionTask createTask();

	public abstract void collectGarbage();
}
