package com.lanrobex.drawing;

/**
 * Reads the OfficeArt records of a binary presentation's drawings: the client records that only a
 * presentation has (its shapes' client data, text box and anchor, and a group's child space) are read
 * here, all others by the OfficeArt reader.
 */
public final class PptRecordFactory implements RecordFactory {

	private final EscherRecordFactory officeArt = new EscherRecordFactory();

	@Override
	public final ShapeChild readRecord(byte[] data, int offset) {
		short options = LittleEndianBytes.readShort(data, offset);
		short type = LittleEndianBytes.readShort(data, offset + 2);
		ShapeChild record;
		switch (type & 0xFFFF) {
		case 0xF011:
			record = new PlaceholderShape();
			break;
		case 0xF00D:
			record = new ConnectionData();
			break;
		case 0xF009:
		case 0xF010:
			record = new SlideAnchorRecord();
			break;
		default:
			return officeArt.readRecord(data, offset);
		}
		record.setRecordId(type);
		record.setOptions(options);
		return record;
	}
}
