package com.lanrobex.drawing;

/**
 * Receives the properties (smartTagPr) of a smart tag once its attr children are read.
 */
public interface SmartTagPropsListener {
	void acceptParagraphList(ParagraphList properties);
}
