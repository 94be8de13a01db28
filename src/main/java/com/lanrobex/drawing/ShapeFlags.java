package com.lanrobex.drawing;

/**
 * The shape record (FSP, 0xF00A): the shape's type (the instance), its id and its flags (group,
 * child, patriarch, deleted, OLE, master, flips, connector, anchor, background, type).
 */
public final class ShapeFlags extends ShapeChild {

	private static final int CHILD = 0x0002;
	private static final int FLIP_H = 0x0040;
	private static final int FLIP_V = 0x0080;

	private int shapeId;
	private int flags;

	public ShapeFlags() {
	}

	/** A shape record of that shape type. */
	public ShapeFlags(short shapeType) {
		options = (short) (((shapeType & 0x0FFF) << 4) | 0x0002);
		recordId = -4086;
	}

	@Override
	public int fillFields(byte[] data, int offset, RecordFactory factory) {
		int length = readHeader(data, offset);
		shapeId = LittleEndianBytes.readInt(data, offset + 8);
		flags = LittleEndianBytes.readInt(data, offset + 12);
		return 8 + length;
	}

	@Override
	public int getRecordSize() {
		return 16;
	}

	@Override
	public int serialize(byte[] data, int offset) {
		writeHeader(data, offset, 8);
		LittleEndianBytes.writeInt(data, offset + 8, shapeId);
		LittleEndianBytes.writeInt(data, offset + 12, flags);
		return 16;
	}

	public final int getShapeId() {
		return shapeId;
	}

	public final void setShapeId(int shapeId) {
		this.shapeId = shapeId;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	public final short getShapeType() {
		return (short) getInstance();
	}

	/** The name of the shape type ("Rectangle" ...). */
	public final String getShapeName() {
		return ShapeTypeNames.typeName(getShapeType());
	}

	public final boolean isChildShape() {
		return (flags & CHILD) != 0;
	}

	public final boolean isFlipHorizontal() {
		return (flags & FLIP_H) != 0;
	}

	public final boolean isFlipVertical() {
		return (flags & FLIP_V) != 0;
	}
}
