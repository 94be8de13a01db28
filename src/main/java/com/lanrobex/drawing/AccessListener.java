/*
 * Callback handed each value that an observing list reads back.
 */
package com.lanrobex.drawing;

public interface AccessListener {
	void onAccess(Object value);
}
