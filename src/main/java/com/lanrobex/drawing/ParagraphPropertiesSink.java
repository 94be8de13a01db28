package com.lanrobex.drawing;

/**
 * Receives the paragraph bag when PreviousParagraphPropertiesHandler flushes its properties.
 */
public interface ParagraphPropertiesSink {
	public void accept(ParagraphPropertyBag properties);
}
