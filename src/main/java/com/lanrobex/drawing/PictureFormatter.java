package com.lanrobex.drawing;

/**
 * The text of a bullet label. Bullets drawn in the Symbol or Wingdings fonts use characters of
 * the private use area (U+F000 + the font's code), which no system font has: the common ones
 * become the matching Unicode bullet, the others lose the U+F000 offset.
 */
public final class PictureFormatter {

	private PictureFormatter() {
	}

	public static String format(String text, String fontName) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= 0xF000 && c <= 0xF0FF) {
				c = symbol((char) (c - 0xF000), fontName);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	private static char symbol(char code, String fontName) {
		boolean wingdings = fontName != null && fontName.toLowerCase().startsWith("wingdings");
		switch (code) {
		case 0xB7:
			return '\u2022';
		case 0xA7:
			return wingdings ? '\u25AA' : '\u00A7';
		case 0x6F:
			return wingdings ? '\u25A1' : 'o';
		case 0x6E:
			return wingdings ? '\u25A0' : 'n';
		case 0x76:
			return wingdings ? '\u2756' : 'v';
		case 0xD8:
			return wingdings ? '\u27A2' : '\u00D8';
		case 0xFC:
			return wingdings ? '\u2713' : '\u00FC';
		case 0x71:
			return wingdings ? '\u2752' : 'q';
		default:
			return code;
		}
	}
}
