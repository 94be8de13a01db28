package com.lanrobex.drawing;

/**
 * Receives the content node of a run-level structured document tag.
 */
public interface SdtRunContentListener {
	void addChild(RunContainer node);
}
