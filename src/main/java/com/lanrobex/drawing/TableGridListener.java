/*
 * Callback receiving the GridColumnList once its tblGrid has ended.
 */
package com.lanrobex.drawing;

public interface TableGridListener {
	void acceptTableGrid(GridColumnList parsedObject);
}
