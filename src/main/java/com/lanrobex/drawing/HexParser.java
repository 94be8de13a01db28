package com.lanrobex.drawing;

/**
 * Parses the hexadecimal numbers of the font table (charset, panose1, sig).
 */
public final class HexParser {

	private HexParser() {
	}

	/**
	 * A hexadecimal number of up to 8 digits, such as "00" or "E0002AFF".
	 *
	 * @throws NumberFormatException when s is no hexadecimal number
	 */
	public static int parseHex(String s) {
		return (int) parseHexValue(s);
	}

	/** A hexadecimal number of up to 16 digits, as a long. */
	public static long parseHexValue(String s) {
		return Long.parseLong(s, 16);
	}
}
