package com.lanrobex.drawing;

/**
 * The references to the notes in the main text (PlcffndRef, PlcfendRef): the position of each
 * reference mark and whether it is numbered automatically (FRD), walked along while the text is
 * read; the walk's index is the note's.
 */
public final class StyledRanges extends TableBase {

	public StyledRanges(CachedStreamReader reader, int length) throws EndOfDataException {
		super(reader, length);
	}

	@Override
	protected final Object readEntry(CachedStreamReader reader) {
		return Short.valueOf(reader.readSignedShort());
	}

	@Override
	public final int getType() {
		return 2;
	}
}
