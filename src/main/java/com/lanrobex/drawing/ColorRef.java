package com.lanrobex.drawing;

/**
 * A reference by index: of a colour in a scheme, of a picture in the picture store, of a text's
 * type.
 */
public class ColorRef extends ShapeChild {

	int index;

	public ColorRef() {
	}

	public ColorRef(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}

	/**
	 * Reads a record whose first four bytes are the index (as a TextHeaderAtom's text type).
	 */
	@Override
	public int fillFields(byte[] data, int offset, RecordFactory factory) {
		int length = readHeader(data, offset);
		if (length >= 4) {
			index = LittleEndianBytes.readInt(data, offset + 8);
		}
		recordLength = length;
		return length + 8;
	}

	@Override
	public int getRecordSize() {
		return 12;
	}

	@Override
	public int serialize(byte[] data, int offset) {
		writeHeader(data, offset, 4);
		LittleEndianBytes.writeInt(data, offset + 8, index);
		return 12;
	}
}
