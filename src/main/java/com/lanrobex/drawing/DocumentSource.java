/*
 * Supplies a Floatable; the call may throw ConversionException or FileNotFoundException.
 */
package com.lanrobex.drawing;

import java.io.FileNotFoundException;

public interface DocumentSource {
	Floatable getDocument() throws ConversionException, FileNotFoundException;
}
