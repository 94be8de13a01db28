package com.lanrobex.drawing;

import java.io.EOFException;

/**
 * A read runs past the end of the data it may read.
 */
public class EndOfDataException extends EOFException {

	public EndOfDataException() {
	}
}
