/*
 * Appends text to a log file, flushing after each write.
 */
package com.lanrobex.drawing;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public final class LogWriter {
	public PrintWriter writer;

	public final void open(File file) throws FileNotFoundException {
		FileOutputStream out = new FileOutputStream(file, true);
		this.writer = new PrintWriter(out);
		// Append mode keeps earlier content; the leading newline separates new output from it.
		// write does nothing before open.
		write("\n");
	}

	public final void write(String log) {
		if (this.writer != null) {
			writer.write(log);
			writer.flush();
		}
	}
}
