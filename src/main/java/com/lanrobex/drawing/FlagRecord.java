/*
 * Reads and writes a fixed 12-byte record, an 8-byte header followed by one little-endian int.
 */
package com.lanrobex.drawing;

public final class FlagRecord extends ShapeChild {
	private int value;

	public FlagRecord() {
		this.recordLength = 4;
	}

	@Override
	public final int fillFields(byte[] data, int startOffset, RecordFactory reader) {
		int len = this.readHeader(data, startOffset);

		int curOffSet = startOffset + 8;
		this.value = LittleEndianBytes.readInt(data, curOffSet);

		return len + 8;
	}

	@Override
	public final int getRecordSize() {
		return 12;
	}

	public final void setEnabled(int curValue) {
		this.value = curValue;
	}

	@Override
	public final int serialize(byte[] data, int startOffSet) {
		// Writes the options, the type constant, a length of 4 and the value, 2 + 2 + 4 + 4 = 12
		// bytes, which matches getRecordSize.
		LittleEndianBytes.writeShort(data, startOffSet, getRecordOptions());

		int curOffSet = startOffSet;
		curOffSet += 2;
		short val1 = -4079;
		LittleEndianBytes.writeShort(data, curOffSet, val1);

		curOffSet += 2;
		int val = 4;
		LittleEndianBytes.writeInt(data, curOffSet, val);

		curOffSet += 4;
		LittleEndianBytes.writeInt(data, curOffSet, value);
		curOffSet += 4;

		return curOffSet - startOffSet;
	}
}
