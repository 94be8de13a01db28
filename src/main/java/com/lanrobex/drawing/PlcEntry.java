package com.lanrobex.drawing;

/**
 * A piece descriptor (PCD) of the piece table: where a piece's text lies in the document stream
 * and whether it is stored as UTF-16 or as 8-bit characters.
 */
public final class PlcEntry {

	/** Whether the piece is UTF-16; else one byte per character. */
	public final boolean unicode;

	/** The file offset of the piece's first character. */
	public final int fileOffset;

	public PlcEntry(CachedStreamReader reader) {
		reader.readSignedShort();
		int fc = reader.readInt();
		reader.readSignedShort(); // prm
		unicode = (fc & 0x40000000) == 0;
		fileOffset = unicode ? fc : (fc & 0x3FFFFFFF) / 2;
	}
}
