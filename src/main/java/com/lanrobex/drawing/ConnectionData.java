package com.lanrobex.drawing;

/**
 * The client text box of a shape of a binary presentation (OfficeArtClientTextbox): its text with
 * its runs of properties, or a reference (OutlineTextRefAtom) to a text kept in the slide list.
 */
public final class ConnectionData extends ShapeChild {

	private ThemeColorRef text;

	private ConnectionSite outlineRef;

	@Override
	public final int fillFields(byte[] data, int offset, RecordFactory factory) {
		int length = readHeader(data, offset);
		int end = offset + 8 + length;
		for (int at = offset + 8; at + 8 <= end;) {
			int type = LittleEndianBytes.readUShort(data, at + 2);
			int size = LittleEndianBytes.readInt(data, at + 4);
			if (type == 0x0F9E && size >= 4) {
				outlineRef = new ConnectionSite(LittleEndianBytes.readInt(data, at + 8));
			}
			at += 8 + Math.max(0, size);
		}
		text = PptImporter.readText(data, offset + 8, end);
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

	public final ThemeColorRef getText() {
		return text;
	}

	public final ConnectionSite getOutlineRef() {
		return outlineRef;
	}
}
