/*
 * Receives a row's height and height rule as integer properties.
 */
package com.lanrobex.drawing;

public interface RowHeightListener {
	public void setHeightRule(IntProperty rule);
	public void setHeight(IntProperty val);
}
