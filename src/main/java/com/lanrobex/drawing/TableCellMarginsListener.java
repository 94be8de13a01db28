/*
 * Callback receiving the TableCellMargins once its element has ended.
 */
package com.lanrobex.drawing;

public interface TableCellMarginsListener {
	void acceptCellMargins(TableCellMargins parsedObject);
}
