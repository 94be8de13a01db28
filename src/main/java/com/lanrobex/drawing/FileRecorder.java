/*
 * Records operations to a text file: open writes a header line of 1, each write adds the op's
 * registered tag and then its serialized fields, and close ends recording.
 */
package com.lanrobex.drawing;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

@SuppressWarnings("all")
public final class FileRecorder extends ElementKinds {

	private PrintWriter writer;
	private File file;
	
	public FileRecorder() {
	}
	
	public final void open(File file) throws FileNotFoundException {
		this.file = file;
		writer = new PrintWriter(file);
		writer.println(1);
	}
	
	/**
	 * Ignored before open and after close. Flushing each op keeps the file current. An
	 * unregistered class is written as null.
	 */
	public final void write(ChangeOp op) {
		if (writer == null)
			return;
		Class cls = op.getClass();
		String name = (String) classToName.get(cls);
		writer.println(name);
		String opInfo = op.serialize();
		writer.println(opInfo);
		writer.flush();
	}
	
	public final void close() {
		if (writer != null) {
			writer.close();
			writer = null;
		}
	}
	
}
