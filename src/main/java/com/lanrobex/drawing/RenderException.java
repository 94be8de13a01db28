package com.lanrobex.drawing;

/**
 * The off-screen GL surface of a 3D chart could not be set up or read.
 */
public final class RenderException extends Exception {

	public RenderException(String message) {
		super(message);
	}
}
