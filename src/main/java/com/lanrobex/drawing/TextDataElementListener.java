package com.lanrobex.drawing;

/**
 * Called once for each "textdata" start tag, with the shared TextDataNode.
 */
public interface TextDataElementListener {
	void accept(TextDataNode textData);
}
