package com.lanrobex.drawing;

/**
 * Receives the cnfStyle node of a paragraph, row or cell.
 */
public interface CnfStyleNodeListener {
	void accept(CnfStyle node);
}
