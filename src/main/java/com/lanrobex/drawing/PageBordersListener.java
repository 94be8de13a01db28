package com.lanrobex.drawing;

/**
 * Receives the pgBorders node of a section.
 */
public interface PageBordersListener {
	void accept(PageBorders node);
}
