/*
 * Reads and writes little-endian 16- and 32-bit integers at a byte offset, low byte first; the int
 * forms work as two shorts.
 */
package com.lanrobex.drawing;

/**
 * Little-endian values at an offset of a byte array, as the OfficeArt records store them.
 */
public final class LittleEndianBytes {

	private LittleEndianBytes() {
	}

	public static short readShort(byte[] data, int offset) {
		return (short) readUShort(data, offset);
	}

	public static int readUShort(byte[] data, int offset) {
		// Masking with 0xFF stops sign extension: bytes FE, FF give 65534, which readShort then
		// casts to -2.
		return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
	}

	public static int readInt(byte[] data, int offset) {
		return readUShort(data, offset) | readUShort(data, offset + 2) << 16;
	}

	public static void writeShort(byte[] data, int offset, int value) {
		// The cast keeps the low 8 bits, so values above 16 bits are cut silently.
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >> 8);
	}

	public static void writeInt(byte[] data, int offset, int value) {
		writeShort(data, offset, value);
		writeShort(data, offset + 2, value >> 16);
	}
}
