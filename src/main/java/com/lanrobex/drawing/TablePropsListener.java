/*
 * Receives the finished property bag when a table properties element closes.
 */
package com.lanrobex.drawing;

public interface TablePropsListener {
	public void setProperties(TablePropertyBag props);
}
