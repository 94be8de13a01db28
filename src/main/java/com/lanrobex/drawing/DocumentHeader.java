package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start of the file information block of a Word 97-2003 document: the "WordDocument" stream
 * of its OLE container begins with wIdent 0xA5EC, and bit 0x0100 of the flags at offset 10 marks
 * an encrypted document.
 */
final class DocumentHeader {

	private final int ident;
	private final int flags;

	DocumentHeader(OleFile container) throws IOException {
		InputStream stream = container.openStream("WordDocument");
		byte[] header = new byte[12];
		int read = 0;
		try {
			while (read < header.length) {
				int n = stream.read(header, read, header.length - read);
				if (n < 0)
					break;
				read += n;
			}
		} finally {
			stream.close();
		}
		ident = read >= 2 ? (header[0] & 0xFF) | (header[1] & 0xFF) << 8 : 0;
		flags = read >= 12 ? (header[10] & 0xFF) | (header[11] & 0xFF) << 8 : 0;
	}

	boolean isValid() {
		return ident == 0xA5EC;
	}

	boolean isEncrypted() {
		return isValid() && (flags & 0x0100) != 0;
	}
}
