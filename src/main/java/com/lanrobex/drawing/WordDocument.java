package com.lanrobex.drawing;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * The working folder of one opened document: the files that the loader, the text store, the
 * command log and the saver keep while the document is open. Names are plain file names inside
 * the folder.
 */
public class WordDocument {

	protected final File folder;

	public WordDocument(File folder) {
		this.folder = folder;
		folder.mkdirs();
	}

	/** The file of that name in the folder; it is not created. */
	public final File getFile(String name) {
		return new File(folder, name);
	}

	/** A file for one-off use (a save's temporary copy): any earlier file of that name is gone. */
	public final File getTempFile(String name) {
		File file = getFile(name);
		file.delete();
		return file;
	}

	/** The named file opened for reading and writing; it is created when missing. */
	public final RandomAccessFile openFile(String name) throws FileNotFoundException {
		return new RandomAccessFile(getFile(name), "rw");
	}
}
