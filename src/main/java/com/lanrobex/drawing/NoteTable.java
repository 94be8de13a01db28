package com.lanrobex.drawing;

/**
 * The sections of the document (PlcfSed): the position where each ends and its descriptor,
 * walked along while the main text is read.
 */
public final class NoteTable extends TableBase {

	public NoteTable(CachedStreamReader reader, int length) throws EndOfDataException {
		super(reader, length);
	}

	@Override
	protected final Object readEntry(CachedStreamReader reader) {
		return new FieldData(reader);
	}

	@Override
	public final int getType() {
		return 12;
	}
}
