package com.lanrobex.drawing;

/**
 * Decodes the text of text atoms.
 */
public final class TextBytes {

	private TextBytes() {
	}

	/**
	 * count UTF-16LE characters from offset.
	 */
	public static String readUnicode(byte[] data, int offset, int count) {
		char[] chars = new char[Math.max(0, Math.min(count, (data.length - offset) / 2))];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) ((data[offset + 2 * i] & 0xFF) | ((data[offset + 2 * i + 1] & 0xFF) << 8));
		}
		return new String(chars);
	}

	/**
	 * count bytes from offset, each the low byte of a character (TextBytesAtom).
	 */
	public static String readBytes(byte[] data, int offset, int count) {
		char[] chars = new char[Math.max(0, Math.min(count, data.length - offset))];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (data[offset + i] & 0xFF);
		}
		return new String(chars);
	}
}
