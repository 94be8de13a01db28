/*
 * Holds one 8-byte record header: a flags short, an opcode short and an int operand.
 */
package com.lanrobex.drawing;

final class Sprm {

	public Sprm() {
	}

	/**
	 * Seeks to pos first and leaves the reader just past the header, which callers rely on to read
	 * the body next.
	 */
	public final int read(StreamReader reader, int pos) {
		reader.seek(SeekOrigin.begin, pos);
		flags = reader.readSignedShort();
		opcode = reader.readSignedShort();
		operand = reader.readInt();
		return 8;
	}

	short flags;
	short opcode;
	int operand;
}
