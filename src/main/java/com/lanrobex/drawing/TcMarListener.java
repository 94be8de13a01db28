package com.lanrobex.drawing;

/**
 * Receives the tcMar node of a cell.
 */
public interface TcMarListener {
	void accept(HideMark node);
}
