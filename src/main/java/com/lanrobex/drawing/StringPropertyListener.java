/*
 * Callback receiving the StyleIdValue built from an element's val.
 */
package com.lanrobex.drawing;

public interface StringPropertyListener {
	void acceptValue(StyleIdValue parsedObject);
}
