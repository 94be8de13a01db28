package com.lanrobex.drawing;

public interface SdtTextListener {
	/**
	 * Receives the result as soon as the start tag is read.
	 */
	void onTextParsed(SdtEndPr result);
}
