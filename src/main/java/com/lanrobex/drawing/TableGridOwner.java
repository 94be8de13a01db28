/*
 * Gives a grid handler the property bag that receives column widths.
 */
package com.lanrobex.drawing;

public interface TableGridOwner {
	public TablePropertyBag getProperties();
}
