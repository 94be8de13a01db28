package com.lanrobex.drawing;

/**
 * A structure of the file holds values that cannot be right.
 */
public class CorruptFileException extends RuntimeException {

	public CorruptFileException() {
	}

	public CorruptFileException(String message) {
		super(message);
	}
}
