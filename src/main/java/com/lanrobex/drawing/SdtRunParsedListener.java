package com.lanrobex.drawing;

public interface SdtRunParsedListener {
	/**
	 * Receives the inline result once its element has been fully read.
	 */
	void onSdtRunParsed(SdtRun result);
}
