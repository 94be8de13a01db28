package com.lanrobex.drawing;

/**
 * Receives the node of a permEnd marker.
 */
public interface PermEndListener {
	void accept(Break node);
}
