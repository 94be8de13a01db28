package com.lanrobex.drawing;

/**
 * Receives id, date and author at element start, then the previous properties at element end.
 */
public interface PPrChangeListener
{
	void setPreviousProps(KeyedPropertyBag out);
	void setId(StringValue2 val);
	void setDate(StringValue2 val);
	void setAuthor(StringValue2 val);
}
