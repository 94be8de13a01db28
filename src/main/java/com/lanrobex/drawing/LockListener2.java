package com.lanrobex.drawing;

/**
 * Receives the node built from one lock element.
 */
public interface LockListener2 {
	void accept(LockNode lock);
}
