/*
 * Callback receiving the NamedValue built from each sym element.
 */
package com.lanrobex.drawing;

public interface SymbolListener {
	void acceptSymbol(NamedValue parsedObject);
}
