package com.lanrobex.drawing;

/**
 * Receives the tcPr node of a table cell in the document tree.
 */
public interface CellPropertiesNodeListener {
	void accept(CellPropertiesNode properties);
}
