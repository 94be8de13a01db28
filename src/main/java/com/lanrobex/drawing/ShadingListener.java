package com.lanrobex.drawing;

/**
 * Receives the shd node of a paragraph, run, row or cell.
 */
public interface ShadingListener {
	void accept(ShadingProperties node);
}
