package com.lanrobex.drawing;

/**
 * Receives the string value of an enumerated or named element.
 */
public interface EnumListener {
	void onEnumValue(StartValue value) throws XmlParseException;
}
