package com.lanrobex.drawing;

/**
 * Receives the tcBorders node of a cell.
 */
public interface BordersListener {
	void accept(FitText node);
}
