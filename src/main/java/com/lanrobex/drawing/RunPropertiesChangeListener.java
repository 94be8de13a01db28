package com.lanrobex.drawing;

/**
 * Receives the author, the date and the old properties of one rPrChange.
 */
public interface RunPropertiesChangeListener {
	public void setAuthor(StringValue2 text);

	public void setDate(StringValue2 text);

	public void setOriginalProperties(KeyedPropertyBag properties);
}
