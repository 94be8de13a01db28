package com.lanrobex.drawing;

/**
 * The document is encrypted and cannot be read without its password.
 */
public final class EncryptedDocumentException extends RuntimeException {

	public EncryptedDocumentException() {
		super("encrypted document");
	}
}
