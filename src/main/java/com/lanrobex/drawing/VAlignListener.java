package com.lanrobex.drawing;

/**
 * Receives the vAlign node of a section or cell.
 */
public interface VAlignListener {
	void accept(VAlign node);
}
