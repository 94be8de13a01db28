/*
 * Callback receiving the TableBorders once its element has ended.
 */
package com.lanrobex.drawing;

public interface TableBordersListener {
	void acceptTableBorders(TableBorders parsedObject);
}
