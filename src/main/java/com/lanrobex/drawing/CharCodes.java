package com.lanrobex.drawing;

/**
 * The character code of a symbol (sym char): hexadecimal, such as "F0B7".
 */
public final class CharCodes {

	private CharCodes() {
	}

	public static int parse(String code) throws XmlParseException {
		try {
			return Integer.parseInt(code, 16);
		} catch (NumberFormatException e) {
			throw new XmlParseException(e);
		}
	}
}
