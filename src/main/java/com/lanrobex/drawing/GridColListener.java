/*
 * Callback through which a gridCol parser hands over each GridColumn.
 */
package com.lanrobex.drawing;

public interface GridColListener {
	void acceptGridCol(GridColumn parsedObject);
}
