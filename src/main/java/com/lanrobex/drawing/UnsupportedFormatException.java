package com.lanrobex.drawing;

/**
 * The file is not in a format that the Word view reads.
 */
public class UnsupportedFormatException extends RuntimeException {

	public UnsupportedFormatException() {
	}

	public UnsupportedFormatException(String message) {
		super(message);
	}
}
