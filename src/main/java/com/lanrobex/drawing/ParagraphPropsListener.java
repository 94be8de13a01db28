package com.lanrobex.drawing;

/**
 * Receives the node of a paragraph's pPr from a ParagraphPropsParser.
 */
public interface ParagraphPropsListener {
	void onParagraphProperties(ParagraphPropsNode properties);
}
