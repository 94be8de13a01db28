package com.lanrobex.drawing;

/**
 * Where a shape of a binary Word document stands (FSPA): its shape id, its rectangle in twips
 * relative to the page, margin or column and paragraph that its flags name, and how the text
 * wraps around it (the wrap type, the sides, whether it lies behind the text).
 */
public final class ShapeAnchor {

	private final int shapeId;
	private final int left;
	private final int top;
	private final int right;
	private final int bottom;
	private final int flags;

	ShapeAnchor(CachedStreamReader reader) {
		shapeId = reader.readInt();
		left = reader.readInt();
		top = reader.readInt();
		right = reader.readInt();
		bottom = reader.readInt();
		flags = reader.readUnsignedShort();
		reader.readInt(); // cTxbx
	}

	public final int getShapeId() {
		return shapeId;
	}

	public final int getLeft() {
		return left;
	}

	public final int getTop() {
		return top;
	}

	public final int getRight() {
		return right;
	}

	public final int getBottom() {
		return bottom;
	}

	/**
	 * The wrap type: 0 around (square, no absolute object needed), 1 top and bottom, 2 square,
	 * 3 none, 4 tight, 5 through.
	 */
	public final short getWrapType() {
		return (short) (flags >> 5 & 0x0F);
	}

	/** The sides the text wraps on: 0 both, 1 left, 2 right, 3 the larger. */
	public final int getWrapSide() {
		return flags >> 9 & 0x0F;
	}

	/** Whether the shape lies behind the text (with wrap type none). */
	public final boolean isBehindText() {
		return (flags & 0x4000) != 0;
	}

	/**
	 * Whether the shape stands in the line of text. A shape anchored by an FSPA always floats: a
	 * binary document keeps a shape in line with the text as a picture of the text instead.
	 */
	public final boolean isInline() {
		return false;
	}
}
