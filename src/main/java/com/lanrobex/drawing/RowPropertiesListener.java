package com.lanrobex.drawing;

/**
 * Receives the properties of a table row (trPr) when the element ends.
 */
public interface RowPropertiesListener {
	void applyRowProperties(CellBorders properties);
}
