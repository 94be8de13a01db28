package com.lanrobex.drawing;

import java.io.IOException;

/**
 * A drawing node that cannot be turned into the document model. An IOException, so the run
 * handler that converts floating shapes drops the shape and goes on.
 */
public class ConversionException extends IOException {

	public ConversionException(String message) {
		super(message);
	}

	public ConversionException(Throwable cause) {
		super(cause);
	}
}
