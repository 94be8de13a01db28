package com.lanrobex.drawing;

/**
 * A reader refuses the document, for example because its password is missing or wrong. The loader
 * reports it as a rejection, not as an error.
 */
public class DocumentRejectedException extends Exception {

	public DocumentRejectedException() {
	}

	public DocumentRejectedException(String message) {
		super(message);
	}
}
