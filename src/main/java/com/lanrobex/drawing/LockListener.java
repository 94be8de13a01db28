package com.lanrobex.drawing;

/**
 * Receives the node built from one lock element.
 */
public interface LockListener {
	void accept(Color2 lock);
}
