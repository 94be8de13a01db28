package com.lanrobex.drawing;

/**
 * Receives a boolean attribute value (w:val of an on/off element).
 */
public interface BooleanListener {
	void apply(AttrValue value) throws XmlParseException;
}
