/*
 * Reads and writes the 16-byte FDG record: the 8-byte header, then the shape count and the last
 * shape id as little-endian ints at body offsets 0 and 4. fillFields returns 8 plus the declared
 * length, so a longer body is stepped over but not kept, while serialize always writes a body
 * length of 8.
 */
package com.lanrobex.drawing;

/**
 * The drawing record (FDG, 0xF008): the drawing's id (the instance), its number of shapes and the
 * last shape id it used.
 */
public final class ShapeRecordBody extends ShapeChild {

	private int shapeCount;
	private int lastShapeId;

	public ShapeRecordBody() {
		recordId = -4088;
	}

	@Override
	public int fillFields(byte[] data, int offset, RecordFactory factory) {
		int length = readHeader(data, offset);
		shapeCount = LittleEndianBytes.readInt(data, offset + 8);
		lastShapeId = LittleEndianBytes.readInt(data, offset + 12);
		return 8 + length;
	}

	@Override
	public int getRecordSize() {
		return 16;
	}

	@Override
	public int serialize(byte[] data, int offset) {
		writeHeader(data, offset, 8);
		LittleEndianBytes.writeInt(data, offset + 8, shapeCount);
		LittleEndianBytes.writeInt(data, offset + 12, lastShapeId);
		return 16;
	}

	public final void setDrawingId(short id) {
		// The id goes above the four version bits, which are kept; e.g. id 3 with options 0x000F
		// gives 0x003F.
		options = (short) ((id << 4) | (options & 0x000F));
	}

	public final void setShapeCount(int count) {
		shapeCount = count;
	}

	public final int getLastShapeId() {
		return lastShapeId;
	}

	public final void setLastShapeId(int id) {
		lastShapeId = id;
	}
}
