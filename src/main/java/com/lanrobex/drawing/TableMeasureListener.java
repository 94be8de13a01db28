package com.lanrobex.drawing;

/**
 * Receives a table width node.
 */
public interface TableMeasureListener {
	void accept(TableMeasure node);
}
