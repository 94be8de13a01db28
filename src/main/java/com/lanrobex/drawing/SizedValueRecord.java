/*
 * Holds one int read from or written to a 12-byte record, exposed through getValue.
 */
package com.lanrobex.drawing;

public final class SizedValueRecord extends ShapeChild {

	private int value;

	public SizedValueRecord() {
		this.recordLength = 4;
	}

	@Override
	public final int fillFields(byte[] data, int startOffSet, RecordFactory reader) {
		// Bytes consumed are the header's length plus 8, so a declared length of 4 gives 12.
		int len = this.readHeader(data, startOffSet);

		int curOffSet = startOffSet + 8;
		this.value = LittleEndianBytes.readInt(data, curOffSet);

		return 8 + len;
	}

	@Override
	public final int getRecordSize() {
		return 12;
	}

	public final int getValue() {
		return this.value;
	}

	@Override
	public final int serialize(byte[] data, int startOffSet) {
		// Layout is the options, the type constant -4083, a length of 4 and then the value; the
		// returned 12 matches getRecordSize.
		LittleEndianBytes.writeShort(data, startOffSet, getRecordOptions());

		int curOffSet = startOffSet;
		curOffSet += 2;
		short val1 = -4083;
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
