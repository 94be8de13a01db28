package com.lanrobex.drawing;

/**
 * The password does not open the document. The loader reports it as a rejection, so the view asks
 * for the password again.
 */
public class WrongPasswordException extends DocumentRejectedException {

	public WrongPasswordException() {
		super("wrong password");
	}
}
