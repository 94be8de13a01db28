package com.lanrobex.drawing;

/**
 * The shapes anchored in the main text (PlcSpaMom): the position of each anchor and its FSPA.
 */
public final class FieldTable extends TableBase {

	public FieldTable(CachedStreamReader reader, int length) throws EndOfDataException {
		super(reader, length);
	}

	@Override
	protected final Object readEntry(CachedStreamReader reader) {
		return new ShapeAnchor(reader);
	}

	@Override
	public final int getType() {
		return 26;
	}
}
