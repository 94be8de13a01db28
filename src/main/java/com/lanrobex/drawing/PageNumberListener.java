package com.lanrobex.drawing;

/**
 * Receives the pgNumType node of a section.
 */
public interface PageNumberListener {
	void accept(PageNumberType node);
}
