package com.lanrobex.drawing;

/**
 * Receives an integer attribute value.
 */
public interface IntegerListener {
	void onIntegerValue(IntParser value) throws XmlParseException;
}
