/*
 * Receives the style id named by a tblStyle element.
 */
package com.lanrobex.drawing;

public interface TableStyleListener {
	public void setStyleId(String styleId);
}
