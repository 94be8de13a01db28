package com.lanrobex.office;

import java.io.File;

/**
 * Temporary files of a document session, kept in the temp folder of its file storage.
 */
public final class TempFileManager {

	private final File directory;

	public TempFileManager(FileStorageProvider storage) {
		directory = storage.getTempFileDir();
	}
}
