package com.lanrobex.drawing;

/**
 * The document is encrypted and no password was given.
 */
public class PasswordRequiredException extends DocumentRejectedException {

	public PasswordRequiredException() {
		super("password required");
	}
}
