/*
 * Reads and writes a child anchor record: an 8-byte header, then four 32-bit little-endian
 * coordinates. It also turns them into a ChildAnchor.
 */
package com.lanrobex.drawing;

/**
 * The anchor of a shape in a group (0xF00F): left, top, right and bottom in the group's
 * coordinates.
 */
public final class ChildAnchorRecord extends ShapeChild {

	private int left;
	private int top;
	private int right;
	private int bottom;

	@Override
	public int fillFields(byte[] data, int offset, RecordFactory factory) {
		int length = readHeader(data, offset);
		left = LittleEndianBytes.readInt(data, offset + 8);
		top = LittleEndianBytes.readInt(data, offset + 12);
		right = LittleEndianBytes.readInt(data, offset + 16);
		bottom = LittleEndianBytes.readInt(data, offset + 20);
		// The bytes consumed are the header plus the length it declares, so the caller moves past
		// the whole record even when the body is not 16 bytes.
		return 8 + length;
	}

	@Override
	public int getRecordSize() {
		return 24;
	}

	@Override
	public int serialize(byte[] data, int offset) {
		// The body length is fixed at 16 bytes, four ints, which makes the 24 bytes written.
		writeHeader(data, offset, 16);
		LittleEndianBytes.writeInt(data, offset + 8, left);
		LittleEndianBytes.writeInt(data, offset + 12, top);
		LittleEndianBytes.writeInt(data, offset + 16, right);
		LittleEndianBytes.writeInt(data, offset + 20, bottom);
		return 24;
	}

	final ChildAnchor toAnchor() {
		return new ChildAnchor(left, top, right, bottom);
	}
}
