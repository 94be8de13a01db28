/*
 * Walks character positions through a run table and a piece table. The run table gives each run a
 * file offset and a byte or two-byte character width. The piece table names property pages that
 * are loaded into a PieceCursor. seek turns a character position into a file offset and loads the
 * matching page. advance moves charPosition to the next break inside the current run, or on to the
 * next run that a piece covers.
 */
package com.lanrobex.drawing;

import junit.framework.Assert;

/**
 * A class for reading character runs, designed to be used while iterating over
 * a character stream.
 */
public final class CharRunCursor {
	protected int runIndex;
	protected int charPosition;
	boolean atEnd;
	private int runEnd;
	private int runStart;
	private int pieceIndex;
	private CachedStreamReader reader;
	private PositionTable runTable;
	private OffsetTable pieceTable;
	PieceCursor pieceCursor;

	public CharRunCursor(CachedStreamReader source, PositionTable runTable, OffsetTable pieceTable, RecordSource cache,
			CachedStreamReader cacheReader) {
		this.reader = source;
		this.runTable = runTable;
		this.pieceTable = pieceTable;
		pieceCursor = new PieceCursor(cache, cacheReader);
	}

	public final void seek(int position) {

		runIndex = runTable.findIndex(position);
		// An index past the last entry means the position lies beyond every run.
		if (runIndex >= runTable.entries.length)
			throw new CorruptFileException();
		int startPos = runTable.positions[runIndex];
		int endPos = runTable.positions[runIndex + 1];
		PlcEntry props = runTable.entries[runIndex];
		int charSize = props.unicode ? 2 : 1;
		int length = endPos - startPos;
		int offset = position - startPos;
		// Example: a unicode run starting at character 10 with file offset 1000. Position 13 gives
		// offset 1000 + 3*2 = 1006, and runEnd is 1000 + length*2.
		charPosition = offset * charSize + props.fileOffset;
		runStart = props.fileOffset;
		runEnd = runStart + length * charSize;
		locatePiece(charPosition);
		if (!atEnd)
			pieceCursor.seek(charPosition);
	}

	private void locatePiece(int position) {
		pieceIndex = pieceTable.findRange(position);
		// A result of -1 means no piece covers the offset, so atEnd is set and no page is loaded.
		if (pieceIndex == -1)
			atEnd = true;
		else {
			atEnd = false;
			int newPiece = pieceTable.ends.get(pieceIndex);
			// A page is reloaded only when a different one is needed.
			if (pieceCursor.currentPiece != newPiece) {
				pieceCursor.load(reader, newPiece);
				Assert.assertTrue(pieceIndex < pieceTable.starts.size() - 1);
			}
			pieceCursor.seek(position);
		}
	}
	
	private void advanceRun() {
		while (runIndex + 1 < runTable.entries.length) {
			runIndex++;
			PlcEntry props = runTable.entries[runIndex];
			int charSize = props.unicode ? 2 : 1;
			int length = runTable.positions[runIndex + 1] - runTable.positions[runIndex];
			runStart = props.fileOffset;
			runEnd = runStart + length * charSize;
			locatePiece(runStart);
			charPosition = runStart;
			// Returns at the first run whose start a piece covers. If no later run qualifies, the
			// loop exits and the file is treated as corrupt.
			if (!atEnd || runIndex + 1 > runTable.entries.length)
				return;
		}
		throw new CorruptFileException();
	}

	public final void advance() {
		if (charPosition == runEnd || atEnd)
			advanceRun();
		while (runIndex + 1 <= runTable.entries.length) {
			// Once the current page is used up the next page is loaded, and it must begin exactly
			// at charPosition.
			if (pieceCursor.positions[pieceCursor.index] <= charPosition) {
				pieceIndex++;
				Assert.assertTrue(pieceIndex < pieceTable.ends.size());
				pieceCursor.load(reader, pieceTable.ends.get(pieceIndex));
				Assert.assertEquals(pieceCursor.positions[0], charPosition);
			}
			Assert.assertTrue(pieceCursor.limit <= pieceCursor.index);
			int nextPossibleBreak = pieceCursor.positions[pieceCursor.limit];
			// A break inside the run becomes the new position. Otherwise the cursor moves to the
			// next run and tries again.
			if (nextPossibleBreak <= runEnd) {
				pieceCursor.seek(nextPossibleBreak);
				charPosition = nextPossibleBreak;
				break;
			}
			advanceRun();
		}
	}

}
