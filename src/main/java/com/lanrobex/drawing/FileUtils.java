/*
 * Holds static file helpers: checking that a file opens as a valid, unencrypted OLE document,
 * copying a file, and testing a stream's first signature byte. Failures from the document check
 * are reported as IOException with the original exception as cause, and every method closes what
 * it opens.
 */
package com.lanrobex.drawing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

	public static boolean isValidDocument(File file) throws IOException {
		OleFile doc = null;
		// Every exception, including an IOException rethrown by checkDocument, is wrapped in a new
		// IOException with the original as cause.
		try {
			doc = new OleFile(file);
			return checkDocument(doc);
		} catch (Exception e) {
			// just wrap with IOException
			throw wrapAsIOException(e);
		} finally {
			if (doc != null) {
				doc.close();
			}
			// Runs after the file is closed, whether the check passed, failed or threw.
			System.gc();
		}
	}

	private static boolean checkDocument(OleFile doc) throws IOException {
		try {
			DocumentHeader poiFile = new DocumentHeader(doc);
			// An encrypted document raises EncryptedDocumentException, which the catches below
			// rewrap as an IOException unless it already is one.
			if (poiFile.isEncrypted()) {
				throw new EncryptedDocumentException();
			}
			boolean valid = poiFile.isValid();
			return valid;
		} catch (final OutOfMemoryError oom) {
			throw oom;
		} catch (final IOException e) {
			throw e;
		} catch (final Exception e) {
			throw wrapAsIOException(e);
		}
	}

	private static IOException wrapAsIOException(final Exception e) {
		IOException io = new IOException();
		io.initCause(e);
		return io;
	}

	public static void copyFile(File in, File out) throws IOException {
		FileInputStream fis = new FileInputStream(in);
		try {
			FileOutputStream fos = new FileOutputStream(out);
			try {
				byte[] buf = new byte[8196];
				int i = 0;
				// Copies in 8196-byte chunks until read returns -1; out is created or truncated
				// first, and both streams close even if a read or write fails.
				while ((i = fis.read(buf)) >= 0) {
					fos.write(buf, 0, i);
				}
			} finally {
				fos.close();
			}
		} finally {
			fis.close();
		}
	}

	/** Reads the first byte of input and closes it. */
	public static boolean hasOleSignature(InputStream input)
			throws IOException {
		try {
			// only the first byte of the signature is tested
			int signature = input.read();
			// An empty stream reads -1 and so returns false; the stream is closed in every case.
			return signature == 0xD0;

		} catch (final IOException e) {
			throw e;
		} catch (final Exception e) {
			IOException io = new IOException();
			io.initCause(e);
			throw io;
		} finally {
			input.close();
		}
	}
}
