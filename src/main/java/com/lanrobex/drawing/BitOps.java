/*
 * Little-endian reads and writes on byte arrays, passed on to LittleEndianBytes; writeInt appends
 * to a stream instead.
 */
package com.lanrobex.drawing;

import java.io.ByteArrayOutputStream;

/**
 * Little-endian ints and chars in byte arrays, as the stories' command records hold them.
 */
final class BitOps {

	private BitOps() {
	}

	static void putInt(byte[] buffer, int offset, int value) {
		LittleEndianBytes.writeInt(buffer, offset, value);
	}

	static void putShort(byte[] buffer, int offset, short value) {
		LittleEndianBytes.writeShort(buffer, offset, value);
	}

	/**
	 * Appends the lowest byte first: 0x01020304 gives 04 03 02 01, since write(int) keeps only the
	 * low eight bits.
	 */
	static void writeInt(int value, ByteArrayOutputStream out) {
		out.write(value);
		out.write(value >> 8);
		out.write(value >> 16);
		out.write(value >> 24);
	}

	static int readInt(byte[] buffer, int offset) {
		return LittleEndianBytes.readInt(buffer, offset);
	}

	static char readChar(byte[] buffer, int offset) {
		return (char) LittleEndianBytes.readUShort(buffer, offset);
	}
}
