/*
 * Receives the table layout: 1 for fixed, 0 for anything else.
 */
package com.lanrobex.drawing;

public interface TableLayoutListener {
	void setLayout(IntProperty value);
}
