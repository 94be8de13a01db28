/*
 * Receives a paragraph property change: its id, author and date, and then the previous properties.
 */
package com.lanrobex.drawing;

public interface PPrChangeListener
{
	void setPreviousProps(KeyedPropertyBag out);
	void setId(StringProperty val);
	void setDate(StringProperty val);
	void setAuthor(StringProperty val);
}
