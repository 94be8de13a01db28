package com.lanrobex.drawing;

/**
 * Receives the paperSrc node of a section.
 */
public interface PaperSrcListener {
	void accept(PaperSource node);
}
