package com.lanrobex.drawing;

/**
 * Called once for each "textdata" start tag, with the shared Fill4.
 */
public interface TextDataElementListener {
	void accept(Fill4 textData);
}
