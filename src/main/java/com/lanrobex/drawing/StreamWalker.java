package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

/**
 * Walks along the text of a binary Word document by character position: paragraph by paragraph
 * (their ends and properties from the PAPX pages), run by run within a paragraph (the CHPX pages
 * and the pieces bound the runs) and character by character (from the piece that holds them,
 * 8-bit Windows-1252 or UTF-16).
 */
public final class StreamWalker {

	/** The position of the next character. */
	public int position;

	/** The properties of the paragraph's runs read so far, by the run's start. */
	public final Map<Integer, ParagraphProps> cache = new HashMap<Integer, ParagraphProps>();

	private final CachedStreamReader stream;
	private final PositionTable pieces;
	private final OffsetTable runTable;
	private final OffsetTable paragraphTable;
	private final SpanPieceCursor runPage;
	private final PieceCursor paragraphPage;
	private final Cp1252TextReader text = new Cp1252TextReader();

	private int paragraphStart;
	private int paragraphEnd;
	private int runStart;
	private int runEnd;
	/** The position of the text reader's next character, -1 when it is not open. */
	private int textPosition = -1;

	public StreamWalker(CachedStreamReader stream, RecordSource source, PositionTable pieces, OffsetTable runTable,
			OffsetTable paragraphTable, CachedStreamReader dataStream) {
		this.stream = stream;
		this.pieces = pieces;
		this.runTable = runTable;
		this.paragraphTable = paragraphTable;
		runPage = new SpanPieceCursor(source);
		paragraphPage = new PieceCursor(source, dataStream);
	}

	public final void moveTo(int cp) {
		position = cp;
		paragraphStart = paragraphEnd = runStart = runEnd = cp;
		textPosition = -1;
	}

	/** The piece that holds the position (the last one for positions past the text). */
	private int pieceOf(int cp) {
		return Math.max(0, Math.min(pieces.findIndex(cp), pieces.entries.length - 1));
	}

	private int charSize(int piece) {
		return pieces.entries[piece].unicode ? 2 : 1;
	}

	/** The file position of the character at cp. */
	private int fileOffset(int piece, int cp) {
		return pieces.entries[piece].fileOffset + (cp - pieces.positions[piece]) * charSize(piece);
	}

	/** The character position of a file position in the piece. */
	private int characterOf(int piece, int fc) {
		return pieces.positions[piece] + (fc - pieces.entries[piece].fileOffset) / charSize(piece);
	}

	private boolean seekParagraph(int fc) {
		int bin = paragraphTable.findRange(fc);
		if (bin == -1) {
			return false;
		}
		int page = paragraphTable.ends.get(bin) & 0x3FFFFF;
		if (paragraphPage.currentPiece != page) {
			paragraphPage.load(stream, page);
		}
		paragraphPage.seek(fc);
		return true;
	}

	private boolean seekRun(int fc) {
		int bin = runTable.findRange(fc);
		if (bin == -1) {
			return false;
		}
		int page = runTable.ends.get(bin) & 0x3FFFFF;
		if (runPage.currentPiece != page) {
			runPage.load(stream, page);
		}
		runPage.seek(fc);
		return true;
	}

	/**
	 * Reads the paragraph that starts at the position: finds its end (the first paragraph end
	 * of the PAPX pages after the position, in the piece that holds it or a later one) and
	 * returns the properties of its paragraph mark.
	 */
	public final ParaHeader readParagraph() {
		paragraphStart = position;
		int last = pieces.positions[pieces.entries.length];
		int end = last;
		for (int piece = pieceOf(position); piece < pieces.entries.length; piece++) {
			int start = Math.max(position, pieces.positions[piece]);
			if (seekParagraph(fileOffset(piece, start))) {
				int boundary = paragraphPage.positions[paragraphPage.limit];
				if (boundary <= fileOffset(piece, pieces.positions[piece + 1])) {
					end = characterOf(piece, boundary);
					break;
				}
			}
		}
		paragraphEnd = Math.max(Math.min(end, last), position + 1);
		runStart = runEnd = position;
		int markPiece = pieceOf(paragraphEnd - 1);
		if (!seekParagraph(fileOffset(markPiece, paragraphEnd - 1))) {
			return new ParaHeader();
		}
		return paragraphPage.readParagraph(null);
	}

	/**
	 * Reads the properties of the row that the paragraph read last is in, from the row's end
	 * mark at the group's level, into the group (once a row).
	 */
	public final void attachGroup(GroupState group) {
		if (group.rowRead) {
			return;
		}
		group.rowRead = true;
		int savedPosition = position;
		int savedStart = paragraphStart;
		int savedEnd = paragraphEnd;
		int savedRunStart = runStart;
		int savedRunEnd = runEnd;
		int last = pieces.positions[pieces.entries.length];
		int cp = paragraphStart;
		while (cp < last) {
			moveTo(cp);
			ParaHeader header = readParagraph();
			if (header.depth < group.level) {
				break;
			}
			if (header.depth == group.level && header.rowEnd) {
				seekParagraph(fileOffset(pieceOf(paragraphEnd - 1), paragraphEnd - 1));
				paragraphPage.readParagraph(group);
				break;
			}
			cp = paragraphEnd;
		}
		position = savedPosition;
		paragraphStart = savedStart;
		paragraphEnd = savedEnd;
		runStart = savedRunStart;
		runEnd = savedRunEnd;
		textPosition = -1;
	}

	/** Whether the paragraph has characters left. */
	public final boolean hasMoreRuns() {
		return position < paragraphEnd;
	}

	/** Starts the next run: it ends at the end of its CHPX, of its piece or of the paragraph. */
	public final void nextRun() {
		runStart = position;
		int piece = pieceOf(position);
		int end = Math.min(paragraphEnd, pieces.positions[piece + 1]);
		if (seekRun(fileOffset(piece, position))) {
			int boundary = characterOf(piece, runPage.positions[runPage.index]);
			if (boundary > position && boundary < end) {
				end = boundary;
			}
		}
		runEnd = Math.max(end, position + 1);
	}

	/** Whether the run has characters left. */
	public final boolean hasMoreChars() {
		return position < runEnd;
	}

	public final char readChar() {
		if (textPosition != position || text.atEnd()) {
			int piece = pieceOf(position);
			text.open(stream, fileOffset(piece, position), pieces.entries[piece].unicode);
			text.setCount(pieces.positions[piece + 1] - position);
		}
		char c = text.readChar();
		text.advance();
		position++;
		textPosition = position;
		return c;
	}

	/** The properties of the run, read against the paragraph's style. */
	public final ParagraphProps getProps(ParaStyle style) {
		Integer key = Integer.valueOf(runStart);
		ParagraphProps props = cache.get(key);
		if (props == null) {
			int piece = pieceOf(runStart);
			props = seekRun(fileOffset(piece, runStart)) ? runPage.readRun(style) : new ParagraphProps();
			cache.put(key, props);
		}
		return props;
	}
}
