package com.lanrobex.drawing;

/**
 * The client data of a shape of a binary presentation (OfficeArtClientData): its PlaceholderAtom,
 * if it is a placeholder.
 */
public final class PlaceholderShape extends ShapeChild {

	private PlaceholderInfo placeholderAtom;

	@Override
	public final int fillFields(byte[] data, int offset, RecordFactory factory) {
		int length = readHeader(data, offset);
		int end = offset + 8 + length;
		for (int at = offset + 8; at + 8 <= end;) {
			int type = LittleEndianBytes.readUShort(data, at + 2);
			int size = LittleEndianBytes.readInt(data, at + 4);
			if (type == 0x0BC3 && size >= 6) {
				placeholderAtom = new PlaceholderInfo(LittleEndianBytes.readInt(data, at + 8), data[at + 12] & 0xFF, data[at + 13] & 0xFF);
			}
			at += 8 + Math.max(0, size);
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

	public final PlaceholderInfo getPlaceholderAtom() {
		return placeholderAtom;
	}

	/**
	 * The text of the shape's own text box, or null.
	 */
	public final ThemeColorRef getThemeColorRef() {
		ShapeChild textbox = getParent() == null ? null : getParent().getClientTextbox();
		return textbox instanceof ConnectionData ? ((ConnectionData) textbox).getText() : null;
	}
}
