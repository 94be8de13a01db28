package com.lanrobex.drawing;

/**
 * A page of character properties (a CHPX FKP) of the document stream: the file positions where
 * its runs start and end (positions, lastIndex = the number of runs), the word offset of each
 * run's CHPX (offsets), and the run that a position was sought in (it ends at positions[index]).
 */
public final class SpanPieceCursor {

	/** The page number loaded, -1 for none. */
	int currentPiece = -1;

	final byte[] buffer = new byte[512];
	int[] positions = new int[0];
	int[] offsets = new int[0];
	int lastIndex;
	int index;

	final PropertyParser propertyParser;
	final LittleEndianReader reader = new LittleEndianReader();

	public SpanPieceCursor(RecordSource source) {
		propertyParser = new PropertyParser(source);
	}

	/** Loads page number page of the stream. */
	final void load(CachedStreamReader stream, int page) {
		stream.seek(SeekOrigin.begin, page * 512L);
		stream.readRange(buffer, 0, 512);
		int count = buffer[511] & 0xFF;
		positions = new int[count + 1];
		offsets = new int[count];
		for (int i = 0; i <= count; i++) {
			positions[i] = BitOps.readInt(buffer, i * 4);
		}
		for (int i = 0; i < count; i++) {
			offsets[i] = buffer[(count + 1) * 4 + i] & 0xFF;
		}
		lastIndex = count;
		currentPiece = page;
	}

	/** Finds the run that holds the file position. */
	final void seek(int fc) {
		index = 1;
		while (index < lastIndex && positions[index] <= fc) {
			index++;
		}
	}

	/** The properties of the run sought, read against the style's run properties. */
	final ParagraphProps readRun(Style context) {
		int offset = offsets[index - 1] * 2;
		if (offset == 0) {
			return new ParagraphProps();
		}
		int size = buffer[offset] & 0xFF;
		reader.reset(buffer, offset + 1, Math.min(size, 511 - offset - 1));
		return propertyParser.parse(reader, context);
	}
}
