package com.lanrobex.office;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Temporary files of a document session, kept in the temp folder of its file storage.
 */
public final class TempFileManager {

	private final File directory;

	private final List<File> files = new ArrayList<File>();

	public TempFileManager(FileStorageProvider storage) {
		directory = storage.getTempFileDir();
	}

	/**
	 * A new empty file in the temp folder, whose name ends with suffix.
	 */
	public synchronized File createTempFile(String suffix) throws IOException {
		directory.mkdirs();
		File file = File.createTempFile("tmp", suffix, directory);
		files.add(file);
		return file;
	}

	/**
	 * Deletes the files this manager made.
	 */
	public synchronized void clear() {
		for (File file : files) {
			file.delete();
		}
		files.clear();
	}
}
