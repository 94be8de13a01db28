package com.lanrobex.drawing;

/**
 * Receives the node of a permStart marker.
 */
public interface PermStartListener {
	void accept(Symbol node);
}
