/*
 * Receives the TextRunProperties node that InlineDrawingParser hands over in onEnd.
 */
package com.lanrobex.drawing;

public interface InlineDrawingListener {
	void accept(TextRunProperties properties);
}
