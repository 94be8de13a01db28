package com.lanrobex.drawing;

/**
 * Receives the content node of a block-level structured document tag.
 */
public interface SdtBlockContentListener {
	void accept(Body node);
}
