/*
 * Callback through which a finished date element's StructuredTagContent is handed to its parent
 * handler.
 */
package com.lanrobex.drawing;

public interface DateListener {
	void onDateParsed(StructuredTagContent result);
}
