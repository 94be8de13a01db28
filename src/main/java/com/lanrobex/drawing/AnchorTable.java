package com.lanrobex.drawing;

/**
 * The starts of the bookmarks (PlcfBkf): the position of each and the index of its end in the
 * table of ends (BKF), as a RangeLabel.
 */
public final class AnchorTable extends TableBase {

	public AnchorTable(CachedStreamReader reader, int length) throws EndOfDataException {
		super(reader, length);
	}

	@Override
	protected final Object readEntry(CachedStreamReader reader) {
		RangeLabel label = new RangeLabel();
		label.index = reader.readUnsignedShort();
		reader.readSignedShort(); // bkc
		return label;
	}

	@Override
	public final int getType() {
		return 4;
	}
}
