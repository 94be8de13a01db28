package com.lanrobex.drawing;

import java.io.ByteArrayOutputStream;

/**
 * Little-endian ints and chars in byte arrays, as the stories' command records hold them.
 */
final class BitOps {

	private BitOps() {
	}

	static void putInt(byte[] buffer, int offset, int value) {
		buffer[offset] = (byte) value;
		buffer[offset + 1] = (byte) (value >> 8);
		buffer[offset + 2] = (byte) (value >> 16);
		buffer[offset + 3] = (byte) (value >> 24);
	}

	static void putShort(byte[] buffer, int offset, short value) {
		buffer[offset] = (byte) value;
		buffer[offset + 1] = (byte) (value >> 8);
	}

	static void writeInt(int value, ByteArrayOutputStream out) {
		out.write(value);
		out.write(value >> 8);
		out.write(value >> 16);
		out.write(value >> 24);
	}

	static int readInt(byte[] buffer, int offset) {
		return (buffer[offset] & 0xff) | (buffer[offset + 1] & 0xff) << 8
				| (buffer[offset + 2] & 0xff) << 16 | (buffer[offset + 3] & 0xff) << 24;
	}

	static char readChar(byte[] buffer, int offset) {
		return (char) ((buffer[offset] & 0xff) | (buffer[offset + 1] & 0xff) << 8);
	}
}
