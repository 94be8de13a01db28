package com.lanrobex.drawing;

/**
 * The rectangle of a shape of a binary presentation's slide (its client anchor, 0xF010: top, left,
 * right, bottom as shorts, or left, top, right, bottom as ints) or of a group's child space (its
 * group record, 0xF009), in master units.
 */
public final class SlideAnchorRecord extends ShapeChild {

	int left;

	int top;

	int right;

	int bottom;

	@Override
	public final int fillFields(byte[] data, int offset, RecordFactory factory) {
		int length = readHeader(data, offset);
		int at = offset + 8;
		if (length == 8) {
			top = LittleEndianBytes.readShort(data, at);
			left = LittleEndianBytes.readShort(data, at + 2);
			right = LittleEndianBytes.readShort(data, at + 4);
			bottom = LittleEndianBytes.readShort(data, at + 6);
		} else if (length >= 16) {
			left = LittleEndianBytes.readInt(data, at);
			top = LittleEndianBytes.readInt(data, at + 4);
			right = LittleEndianBytes.readInt(data, at + 8);
			bottom = LittleEndianBytes.readInt(data, at + 12);
		}
		return 8 + length;
	}

	@Override
	public final int getRecordSize() {
		return 24;
	}

	@Override
	public final int serialize(byte[] data, int offset) {
		writeHeader(data, offset, 16);
		LittleEndianBytes.writeInt(data, offset + 8, left);
		LittleEndianBytes.writeInt(data, offset + 12, top);
		LittleEndianBytes.writeInt(data, offset + 16, right);
		LittleEndianBytes.writeInt(data, offset + 20, bottom);
		return 24;
	}

	final ShapeBounds toBounds() {
		return new ShapeBounds(left, top, right - left, bottom - top);
	}
}
