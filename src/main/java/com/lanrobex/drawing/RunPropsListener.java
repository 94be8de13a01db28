package com.lanrobex.drawing;

/**
 * Receives the rPr node of a structured document tag.
 */
public interface RunPropsListener {
	void addChild(RunProperties node);
}
