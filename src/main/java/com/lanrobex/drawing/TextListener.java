package com.lanrobex.drawing;

public interface TextListener {
	/**
	 * Receives the result as soon as the start tag is read.
	 */
	void onTextParsed(SdtEndPr result);
}
