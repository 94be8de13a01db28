package com.lanrobex.drawing;

import java.util.Vector;

/**
 * A string table (STTB) of the table stream, such as the bookmark names: the strings, and the
 * extra data that each may carry.
 */
public final class StringListTable {

	public final Vector<String> names = new Vector<String>();

	/** The extra data of each string (cbExtra bytes), or null when the table has none. */
	final Vector<byte[]> extras = new Vector<byte[]>();

	/** Reads the table at the reader's position: UTF-16 strings when it starts with 0xFFFF. */
	public StringListTable(CachedStreamReader reader) {
		int first = reader.readUnsignedShort();
		boolean wide = first == 0xFFFF;
		int count = wide ? reader.readUnsignedShort() : first;
		int extraSize = reader.readUnsignedShort();
		try {
			for (int i = 0; i < count; i++) {
				int length = wide ? reader.readUnsignedShort() : reader.readUnsignedByte();
				StringBuilder name = new StringBuilder(length);
				for (int c = 0; c < length; c++) {
					name.append(wide ? reader.readChar() : (char) (reader.readByte() & 0xFF));
				}
				names.add(name.toString());
				extras.add(extraSize > 0 ? reader.readBlock(extraSize) : null);
			}
		} catch (EndOfDataException e) {
			throw new CorruptFileException();
		}
	}
}
