package com.lanrobex.drawing;

/**
 * An anchor record of a shape: the connector rule of a slide's solver container (which shapes and
 * connection sites a connector joins), and the anchor of a shape in a Word document (its rectangle
 * in twips and how text wraps around it).
 */
public final class ShapeAnchor extends ShapeChild {

	int connectorId;

	int startShapeId;

	int startSite;

	int endShapeId;

	int endSite;

	int left;

	int top;

	int right;

	int bottom;

	int wrapType;

	int wrapSide;

	boolean inline;

	boolean behindText;

	boolean lineInTextBelow;

	@Override
	public final int fillFields(byte[] data, int offset, RecordFactory factory) {
		int length = readHeader(data, offset);
		int at = offset + 8;
		int type = getRecordType() & 0xFFFF;
		if (type == 0xF010 && length == 8) {
			// a slide's client anchor: top, left, right, bottom as shorts (master units)
			top = ByteReader2.readShort(data, at);
			left = ByteReader2.readShort(data, at + 2);
			right = ByteReader2.readShort(data, at + 4);
			bottom = ByteReader2.readShort(data, at + 6);
		} else if ((type == 0xF010 || type == 0xF00F || type == 0xF009) && length >= 16) {
			left = ByteReader2.readInt(data, at);
			top = ByteReader2.readInt(data, at + 4);
			right = ByteReader2.readInt(data, at + 8);
			bottom = ByteReader2.readInt(data, at + 12);
		} else if (length >= 24) {
			connectorId = ByteReader2.readInt(data, at + 4);
			startShapeId = ByteReader2.readInt(data, at + 8);
			endShapeId = ByteReader2.readInt(data, at + 12);
			startSite = ByteReader2.readInt(data, at + 16);
			endSite = ByteReader2.readInt(data, at + 20);
		}
		recordLength = length;
		return length + 8;
	}

	@Override
	public final int getRecordSize() {
		return 8 + recordLength;
	}

	@Override
	public final int serialize(byte[] data, int offset) {
		return writeHeader(data, offset, 0);
	}

	public final int getConnectorId() {
		return connectorId;
	}

	public final int getStartShapeId() {
		return startShapeId;
	}

	public final int getStartSite() {
		return startSite;
	}

	public final int getEndShapeId() {
		return endShapeId;
	}

	public final int getEndSite() {
		return endSite;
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
	 * 0 inline ... 5 through.
	 */
	public final int getWrapType() {
		return wrapType;
	}

	public final int getWrapSide() {
		return wrapSide;
	}

	public final boolean isInline() {
		return inline;
	}

	public final boolean isBehindText() {
		return behindText;
	}

	public final boolean isLineInTextBelow() {
		return lineInTextBelow;
	}
}
