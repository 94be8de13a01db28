/*
 * Callback receiving the GridSpec once its tblGridChange has ended.
 */
package com.lanrobex.drawing;

public interface TableGridChangeListener {
	void acceptTableGridChange(GridSpec parsedObject);
}
