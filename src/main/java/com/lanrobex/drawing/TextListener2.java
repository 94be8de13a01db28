package com.lanrobex.drawing;

public interface TextListener2 {
	/**
	 * Receives the result as soon as the start tag is read.
	 */
	void onTextParsed(SdtEndPr result);
}
