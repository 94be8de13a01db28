package com.lanrobex.drawing;

/**
 * Receives the pgMar node of a section.
 */
public interface PageMarginListener {
	void accept(PageMargins node);
}
