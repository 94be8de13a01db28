/*
 * Walks character spans through a run table and a piece table, the same way CharRunCursor does,
 * but loads pages into a SpanPieceCursor. It also adds readProperties, which parses the property
 * block tied to the current page entry. seek must be called before advance or readProperties,
 * since it sets the run bounds and loads the first page.
 */
package com.lanrobex.drawing;

import junit.framework.Assert;

/**
 * A class for reading character spans, designed to be used while iterating over
 * a character stream.
 */
public final class SpanCursor {
	protected int pieceIndex;
	protected int runIndex;
	protected boolean atEnd;
	protected int runEnd;
	protected int runStart;
	protected int charPosition;
	protected CachedStreamReader reader;
	protected PositionTable runTable;
	protected OffsetTable pieceTable;
	protected SpanPieceCursor pieceCursor;

	public SpanCursor(CachedStreamReader source, PositionTable runTable, OffsetTable pieceTable, RecordSource cache) {
		this.reader = source;
		this.runTable = runTable;
		this.pieceTable = pieceTable;
		pieceCursor = new SpanPieceCursor(cache);
	}
	
	private void locatePiece(int position) {
		pieceIndex = pieceTable.findRange(position);
		if (pieceIndex == -1)
			atEnd = true;
		else {
			atEnd = false;
			int newPiece = pieceTable.ends.get(pieceIndex);
			if (pieceCursor.currentPiece != newPiece) {
				pieceCursor.load(reader, newPiece);
				// The page just loaded must not belong to the last start entry.
				if(pieceIndex >= pieceTable.starts.size() - 1) 
					throw new AssertionError();
			}
			pieceCursor.seek(position);
		}
	}

	public final ParagraphProps readProperties(StyleContext context) {
		if(atEnd)
			throw new AssertionError();
		Assert.assertTrue(pieceCursor.index - 1 <= pieceCursor.lastIndex);
		// The stored value is in two-byte words, so doubling gives a byte offset into the page:
		// 0x30 becomes 96. Zero means there is no block, and an empty ParagraphProps is returned.
		int propOffset = (short) ((pieceCursor.offsets[pieceCursor.index - 1]) * 2);
		ParagraphProps ret;
		if (propOffset != 0){
			PropertyParser propReader = pieceCursor.propertyParser;
			// the first byte holds the size of the property block.
			short propSize = (short) ((pieceCursor.buffer[propOffset++]) & 255);
			pieceCursor.reader.reset(pieceCursor.buffer, propOffset, propSize);
			ret = propReader.parse(pieceCursor.reader, context);
		}
		else
			ret = new ParagraphProps();
		return ret;
	}

	public final void advance() {
		// At the end of a run the cursor moves forward, skipping runs whose start no piece covers.
		// It throws when no runs are left.
		if (charPosition == runEnd) {
			do {
				if (runIndex + 1 < runTable.entries.length)
					runIndex++;
				else
					throw new CorruptFileException();
				PlcEntry props = runTable.entries[runIndex];
				int charSize = props.unicode ? 2 : 1;
				int length = runTable.positions[runIndex + 1] - runTable.positions[runIndex];
				runStart = props.fileOffset;
				runEnd = runStart + length * charSize;
				locatePiece(runStart);
				charPosition = runStart;
			} while (atEnd && runIndex + 1 <= runTable.entries.length);
		}
		if (runIndex + 1 <= runTable.entries.length) {
			// The page's last position has been reached, so the next page is loaded; it must start
			// at charPosition.
			if (pieceCursor.positions[pieceCursor.lastIndex] <= charPosition) {
				pieceIndex++;
				if (pieceIndex >= pieceTable.ends.size())
					throw new AssertionError();
				pieceCursor.load(reader, pieceTable.ends.get(pieceIndex));
				if(pieceCursor.positions[0] != charPosition)
					throw new AssertionError();
			}
			Assert.assertTrue(pieceCursor.index <= pieceCursor.lastIndex);
			int nextPossibleBreak = pieceCursor.positions[pieceCursor.index];
			// The position is clamped to the run end while the page moves to the break. Example:
			// runEnd 200 and a break at 240 leave charPosition at 200, so the next advance
			// switches runs.
			if (nextPossibleBreak > runEnd) {
				pieceCursor.seek(nextPossibleBreak);
				charPosition = runEnd;
			}
			else {
				pieceCursor.seek(nextPossibleBreak);
				charPosition = nextPossibleBreak;
			}
		}
	}

	public final void seek(int position) {
		runIndex = runTable.findIndex(position);
		if (runIndex >= runTable.entries.length)
			throw new CorruptFileException();
		PlcEntry props = runTable.entries[runIndex];
		int charSize = props.unicode ? 2 : 1;
		int length = runTable.positions[runIndex + 1] - runTable.positions[runIndex];
		int offset = position - runTable.positions[runIndex];
		charPosition = offset * charSize + props.fileOffset;
		runStart = props.fileOffset;
		runEnd = runStart + length * charSize;
		locatePiece(charPosition);
		pieceCursor.seek(charPosition);
	}

}
