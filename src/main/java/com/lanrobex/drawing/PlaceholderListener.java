package com.lanrobex.drawing;

/**
 * Receives the placeholder node of a structured document tag.
 */
public interface PlaceholderListener {
	void addChild(SdtPlaceholder node);
}
