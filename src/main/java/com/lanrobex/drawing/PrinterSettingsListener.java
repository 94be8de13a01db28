package com.lanrobex.drawing;

/**
 * Receives the printerSettings node of a section.
 */
public interface PrinterSettingsListener {
	void accept(PrinterSettings node);
}
