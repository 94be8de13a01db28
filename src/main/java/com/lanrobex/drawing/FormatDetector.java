package com.lanrobex.drawing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

/**
 * Tells the format of a file from its first bytes. A zip package is WordprocessingML; an OLE2
 * compound file is a binary Word document, or an encrypted WordprocessingML package when its
 * name says so; a ".txt" file is plain text.
 */
public final class FormatDetector {

	private static final byte[] ZIP_SIGNATURE = { 'P', 'K', 3, 4 };

	private FormatDetector() {
	}

	public static DocumentFormat detect(File file) throws FileNotFoundException {
		byte[] head = new byte[OleFile.magic.length];
		int count = 0;
		FileInputStream in = new FileInputStream(file);
		try {
			int read;
			while (count < head.length && (read = in.read(head, count, head.length - count)) > 0) {
				count += read;
			}
		} catch (IOException e) {
			return DocumentFormat.UNKNOWN;
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		String name = file.getName().toLowerCase(Locale.ROOT);
		if (startsWith(head, count, ZIP_SIGNATURE)) {
			return DocumentFormat.DOCX;
		}
		if (startsWith(head, count, OleFile.magic)) {
			return name.endsWith(".doc") || name.endsWith(".dot") ? DocumentFormat.DOC
					: DocumentFormat.DOCX;
		}
		if (name.endsWith(".txt")) {
			return DocumentFormat.PLAIN_TEXT;
		}
		return DocumentFormat.UNKNOWN;
	}

	private static boolean startsWith(byte[] head, int count, byte[] signature) {
		if (count < signature.length) {
			return false;
		}
		for (int i = 0; i < signature.length; i++) {
			if (head[i] != signature[i]) {
				return false;
			}
		}
		return true;
	}
}
