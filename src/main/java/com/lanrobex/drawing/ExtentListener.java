package com.lanrobex.drawing;

/**
 * Receives the extent node of a drawing.
 */
public interface ExtentListener {
	void accept(Extent node);
}
