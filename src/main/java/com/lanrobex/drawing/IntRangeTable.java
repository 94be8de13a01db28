package com.lanrobex.drawing;

/**
 * A PLC of character positions only (the ranges of the footnote, endnote, comment and header
 * stories, the ends of commented ranges), walked along while the text is read.
 */
public final class IntRangeTable extends TableBase {

	public IntRangeTable(CachedStreamReader reader, int length) throws EndOfDataException {
		super(reader, length);
	}

	@Override
	protected final Object readEntry(CachedStreamReader reader) {
		return null;
	}

	@Override
	public final int getType() {
		return 0;
	}
}
