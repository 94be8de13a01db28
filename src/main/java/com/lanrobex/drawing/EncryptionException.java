package com.lanrobex.drawing;

/**
 * The encryption of a package is of a kind that is not read, or the cipher could not be set up.
 */
public class EncryptionException extends RuntimeException {

	public EncryptionException() {
	}

	public EncryptionException(String message) {
		super(message);
	}
}
