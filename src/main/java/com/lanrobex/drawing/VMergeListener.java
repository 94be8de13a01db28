package com.lanrobex.drawing;

/**
 * Receives the vMerge node of a cell.
 */
public interface VMergeListener {
	void accept(ComponentTable node);
}
