package com.lanrobex.drawing;

/**
 * The number format of an axis' labels, as a format code ("General", "0.0%" ...).
 */
public final class FormatCode {

	private final String code;

	private FormatCode(String code) {
		this.code = code;
	}

	public static FormatCode of(String code) {
		return new FormatCode(code);
	}
}
