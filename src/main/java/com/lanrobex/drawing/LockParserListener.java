package com.lanrobex.drawing;

/**
 * Receives the node built from one lock element.
 */
public interface LockParserListener {
	void accept(LockNode lock);
}
