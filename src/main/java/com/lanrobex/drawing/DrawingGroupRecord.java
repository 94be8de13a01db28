/*
 * Reads and writes the drawing group record. fillFields takes four ints after the 8-byte header
 * and keeps the rest of the body as raw cluster bytes, and serialize writes that same layout back.
 */
package com.lanrobex.drawing;

/**
 * The drawing group record (FDGG, 0xF006): the largest shape id, the id clusters and the counts
 * of saved shapes and drawings, followed by the clusters (kept as they are).
 */
public final class DrawingGroupRecord extends ShapeChild {

	private int maxShapeId;
	private int clusterCount = 1;
	private int savedShapes;
	private int savedDrawings;
	private byte[] clusters = new byte[0];

	public DrawingGroupRecord() {
		recordId = -4090;
	}

	@Override
	public int fillFields(byte[] data, int offset, RecordFactory factory) {
		int length = readHeader(data, offset);
		maxShapeId = LittleEndianBytes.readInt(data, offset + 8);
		clusterCount = LittleEndianBytes.readInt(data, offset + 12);
		savedShapes = LittleEndianBytes.readInt(data, offset + 16);
		savedDrawings = LittleEndianBytes.readInt(data, offset + 20);
		// The cluster bytes are the body past the four ints, capped by what data holds after
		// offset + 24 and never negative; e.g. length 24 with enough data gives 8 cluster bytes.
		int size = Math.max(0, Math.min(length - 16, data.length - offset - 24));
		clusters = new byte[size];
		System.arraycopy(data, offset + 24, clusters, 0, size);
		return 8 + length;
	}

	@Override
	public int getRecordSize() {
		return 24 + clusters.length;
	}

	@Override
	public int serialize(byte[] data, int offset) {
		// The header length counts the 16 bytes of ints plus the clusters, which is 8 less than
		// getRecordSize.
		writeHeader(data, offset, 16 + clusters.length);
		LittleEndianBytes.writeInt(data, offset + 8, maxShapeId);
		LittleEndianBytes.writeInt(data, offset + 12, clusterCount);
		LittleEndianBytes.writeInt(data, offset + 16, savedShapes);
		LittleEndianBytes.writeInt(data, offset + 20, savedDrawings);
		System.arraycopy(clusters, 0, data, offset + 24, clusters.length);
		return getRecordSize();
	}

	public final void setMaxShapeId(int id) {
		maxShapeId = id;
	}
}
