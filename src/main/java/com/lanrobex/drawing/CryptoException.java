package com.lanrobex.drawing;

/**
 * A key could not be derived from the password.
 */
public class CryptoException extends RuntimeException {

	public CryptoException() {
	}
}
