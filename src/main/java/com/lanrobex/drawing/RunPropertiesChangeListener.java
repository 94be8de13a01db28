/*
 * Receives the author, date and prior run properties of a tracked run-property change.
 */
package com.lanrobex.drawing;

public interface RunPropertiesChangeListener {
	public void setAuthor(StringProperty text);

	public void setDate(StringProperty text);

	public void setOriginalProperties(KeyedPropertyBag properties);
}
