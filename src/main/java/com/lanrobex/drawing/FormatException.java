/*
 * Signals malformed input as an IOException; SymbolTree's constructor declares it for directory
 * parsing.
 */
package com.lanrobex.drawing;

import java.io.IOException;

@SuppressWarnings("serial")
public final class FormatException extends IOException {
	public FormatException() {
		// nothing
	}

	public FormatException(String message) {
		super(message);
	}
}
