/*
 * Opens named scratch files inside one directory for random read and write access, and refuses
 * once marked dead.
 */
package com.lanrobex.drawing;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class TempFilesManager {
	public File directory;

	private boolean dead;

	public TempFilesManager(File directory) {
		super();
		this.directory = directory;
	}

	public synchronized RandomAccessFile openTempFile(String filename) throws IOException {
		if (dead) {
			throw new IOException("TempFilesManager is dead");
		}
		// Mode rw creates a missing file without truncating an existing one; the caller owns the
		// returned file and must close it.
		return new RandomAccessFile(new File(directory, filename), "rw");
	}
}
