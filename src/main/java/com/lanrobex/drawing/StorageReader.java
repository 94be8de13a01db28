package com.lanrobex.drawing;

import java.io.File;
import java.io.IOException;

/**
 * The streams of a binary Word document in its OLE2 file: WordDocument, the table stream the FIB
 * names (0Table or 1Table) and the others (Data ...). Once {@link #cipher} holds the key source of
 * an encrypted document, the document and table streams are read decrypted.
 */
public final class StorageReader {

	/** The bytes at the start of the WordDocument stream that encryption leaves plain (the FIB base). */
	private static final int PLAIN_DOCUMENT_BYTES = 68;

	/** The bytes at the start of the table stream that encryption leaves plain (the RC4 header). */
	private static final int PLAIN_TABLE_BYTES = 52;

	private final OleFile file;

	/** The RC4 key source of an encrypted document, or null. */
	public CacheSource cipher;

	public StorageReader(File source) {
		file = new OleFile(source);
	}

	public final CachedStreamReader getDocumentStream() {
		CachedStreamReader reader = new CachedStreamReader(file.openStream("WordDocument"));
		reader.setCacheSink(cipher, PLAIN_DOCUMENT_BYTES);
		return reader;
	}

	/** The table stream: 1Table when the FIB's fWhichTblStm is set, else 0Table. */
	public final CachedStreamReader getTableStream() {
		CachedStreamReader document = new CachedStreamReader(file.openStream("WordDocument"));
		document.seek(SeekOrigin.begin, 10);
		boolean oneTable = (document.readSignedShort() & 0x0200) != 0;
		CachedStreamReader reader = new CachedStreamReader(file.openStream(oneTable ? "1Table" : "0Table"));
		reader.setCacheSink(cipher, PLAIN_TABLE_BYTES);
		return reader;
	}

	/** Another stream of the document, read as stored; throws when there is none. */
	public final CachedStreamReader getStream(String name) {
		return new CachedStreamReader(file.openStream(name));
	}

	/** Closes the file. */
	public final void close() throws IOException {
		file.close();
	}
}
