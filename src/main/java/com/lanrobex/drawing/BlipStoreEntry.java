package com.lanrobex.drawing;

/**
 * An entry of the blip store (FBSE, 0xF007): the picture's type, size and use count, the offset
 * of its picture record in the document stream (a binary Word document keeps its pictures
 * there), and the picture record itself when it is stored in the entry.
 */
public final class BlipStoreEntry extends ShapeChild {

	private int offset;
	private BlipRecord blip;

	@Override
	public int fillFields(byte[] data, int start, RecordFactory factory) {
		int total = super.fillFields(data, start, factory);
		byte[] body = getBody();
		if (body.length >= 36) {
			offset = LittleEndianBytes.readInt(body, 28);
			int blipStart = 36 + (body[33] & 0xFF);
			if (blipStart + 8 <= body.length) {
				ShapeChild record = factory.readRecord(body, blipStart);
				if (record instanceof BlipRecord) {
					blip = (BlipRecord) record;
					blip.fillFields(body, blipStart, factory);
				}
			}
		}
		return total;
	}

	/** The offset of the picture record in the document stream. */
	public final int getIndex() {
		return offset;
	}

	/** The body of the picture record stored in the entry, or null. */
	public final byte[] getData() {
		return blip == null ? null : blip.getBody();
	}
}
