package com.lanrobex.drawing;

import android.util.SparseIntArray;

/**
 * The starts of the commented ranges (PlcfAtnBkf): the position of each and, in ids, the index of
 * its end in the table of ends.
 */
public final class ShapeIndex extends TableBase {

	/** By start index: the index of the range's end. */
	public SparseIntArray ids;

	public ShapeIndex(CachedStreamReader reader, int length) throws EndOfDataException {
		super(reader, length);
		ids = new SparseIntArray();
		for (int i = 0; i < entries.length; i++) {
			ids.append(i, ((Integer) entries[i]).intValue());
		}
	}

	@Override
	protected final Object readEntry(CachedStreamReader reader) {
		int end = reader.readUnsignedShort();
		reader.readSignedShort(); // bkc
		return Integer.valueOf(end);
	}

	@Override
	public final int getType() {
		return 4;
	}
}
