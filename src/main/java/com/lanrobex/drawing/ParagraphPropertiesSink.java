package com.lanrobex.drawing;

/**
 * Receives the paragraph bag when ParagraphProperties2 flushes its properties.
 */
public interface ParagraphPropertiesSink {
	public void accept(ParagraphPropertyBag properties);
}
