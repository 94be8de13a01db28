package com.lanrobex.drawing;

/**
 * A page of paragraph properties (a PAPX FKP) of the document stream: the file positions where
 * its paragraphs end (positions, index = the number of paragraphs), the offsets of their PAPX,
 * and the paragraph that a position was sought in (it ends at positions[limit]).
 */
public final class PieceCursor {

	/** The page number loaded, -1 for none. */
	int currentPiece = -1;

	private final byte[] buffer = new byte[512];
	int[] positions = new int[0];
	int index;
	int limit;

	private final ReaderFactory factory;
	private final CachedStreamReader dataReader;
	private final LittleEndianReader reader = new LittleEndianReader();

	public PieceCursor(RecordSource source, CachedStreamReader dataReader) {
		factory = new ReaderFactory(source);
		this.dataReader = dataReader;
	}

	/** Loads page number page of the stream. */
	final void load(CachedStreamReader stream, int page) {
		stream.seek(SeekOrigin.begin, page * 512L);
		stream.readRange(buffer, 0, 512);
		int count = buffer[511] & 0xFF;
		positions = new int[count + 1];
		for (int i = 0; i <= count; i++) {
			positions[i] = BitOps.readInt(buffer, i * 4);
		}
		index = count;
		currentPiece = page;
	}

	/** Finds the paragraph that holds the file position. */
	final void seek(int fc) {
		limit = 1;
		while (limit < index && positions[limit] <= fc) {
			limit++;
		}
	}

	/**
	 * The properties of the paragraph sought (its PAPX: style index and property operations);
	 * those of its table go to listener when it is not null.
	 */
	final ParaHeader readParagraph(StyleListener listener) {
		int offset = (buffer[(index + 1) * 4 + (limit - 1) * 13] & 0xFF) * 2;
		if (offset == 0) {
			return factory.readParaHeader(null, dataReader, listener);
		}
		int size = buffer[offset] & 0xFF;
		int start = offset + 1;
		if (size == 0) {
			size = (buffer[offset + 1] & 0xFF) * 2;
			start = offset + 2;
		} else {
			size = size * 2 - 1;
		}
		reader.reset(buffer, start, Math.min(size, 511 - start));
		return factory.readParaHeader(reader, dataReader, listener);
	}
}
