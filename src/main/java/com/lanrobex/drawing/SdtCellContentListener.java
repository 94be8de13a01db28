package com.lanrobex.drawing;

/**
 * Receives the content node of a cell-level structured document tag.
 */
public interface SdtCellContentListener {
	void accept(TableRow node);
}
