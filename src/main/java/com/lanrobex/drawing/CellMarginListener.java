package com.lanrobex.drawing;

/**
 * Receives one side of a tblCellMar.
 */
public interface CellMarginListener {
	void acceptTableMeasure(TableMeasure node);
}
