package com.lanrobex.drawing;

/**
 * Receives the cols node of a section.
 */
public interface ColsListener {
	void accept(Columns node);
}
