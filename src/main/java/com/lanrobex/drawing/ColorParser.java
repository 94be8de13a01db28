package com.lanrobex.drawing;

/**
 * Parses the hexadecimal RRGGBB of a DrawingML color (srgbClr val, sysClr lastClr) into an opaque
 * ARGB value; a missing or malformed value gives black.
 */
final class ColorParser {

	private ColorParser() {
	}

	static int parse(String hex) {
		if (hex == null) {
			return 0xFF000000;
		}
		try {
			return 0xFF000000 | (Integer.parseInt(hex.trim(), 16) & 0xFFFFFF);
		} catch (NumberFormatException e) {
			return 0xFF000000;
		}
	}
}
