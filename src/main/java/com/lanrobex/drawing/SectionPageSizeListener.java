package com.lanrobex.drawing;

/**
 * Receives the pgSz node of a section.
 */
public interface SectionPageSizeListener {
	void accept(SectionPageSize node);
}
