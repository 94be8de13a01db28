package com.lanrobex.drawing;

/**
 * Receives a string attribute value.
 */
public interface StringListener {
	void onString(StartValue value) throws XmlParseException;
}
