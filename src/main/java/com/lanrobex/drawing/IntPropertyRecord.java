/*
 * Reads and writes a 12-byte record whose body is one little-endian int.
 */
package com.lanrobex.drawing;

public final class IntPropertyRecord extends ShapeChild {
	private int value;

	public IntPropertyRecord() {
		this.recordLength = 4;
	}

	@Override
	public final int fillFields(byte[] data, int startOffSet, RecordFactory reader) {
		// Always reports 12 bytes consumed, the same size that serialize writes.
		this.readHeader(data, startOffSet);

		int curOffSet = startOffSet + 8;
		this.value = LittleEndianBytes.readInt(data, curOffSet);
		// version + type + length + value
		return 2 + 2 + 4 + 4;
	}

	@Override
	public final int getRecordSize() {
		return 12;
	}

	@Override
	public final int serialize(byte[] data, int startOffSet) {
		// Same layout as FlagRecord but with the type constant -4080; fillFields reads the value
		// back from offset 8.
		LittleEndianBytes.writeShort(data, startOffSet, getRecordOptions());

		int curOffSet = startOffSet;
		curOffSet += 2;
		short val1 = -4080;
		LittleEndianBytes.writeShort(data, curOffSet, val1);

		int val2 = 4;
		curOffSet += 2;
		LittleEndianBytes.writeInt(data, curOffSet, val2);

		curOffSet += 4;
		LittleEndianBytes.writeInt(data, curOffSet, value);
		curOffSet += 4;

		return curOffSet - startOffSet;
	}
}
