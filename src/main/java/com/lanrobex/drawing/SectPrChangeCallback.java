/*
 * Receives a section-properties change record: its id, date, author and the earlier properties
 * bag.
 */
package com.lanrobex.drawing;

public interface SectPrChangeCallback {
	public abstract void acceptProps(KeyedPropertyBag props);

	public abstract void setId(StringProperty id);

	public abstract void setDate(StringProperty date);

	public abstract void setAuthor(StringProperty author);
}
