package com.lanrobex.drawing;

/**
 * Receives the attributes and nested properties of a sectPrChange element.
 */
public interface SectPrChangeCallback {
	public abstract void acceptProps(KeyedPropertyBag props);

	public abstract void setId(StringValue2 id);

	public abstract void setDate(StringValue2 date);

	public abstract void setAuthor(StringValue2 author);
}
