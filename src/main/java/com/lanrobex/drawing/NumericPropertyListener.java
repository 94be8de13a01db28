package com.lanrobex.drawing;

/**
 * Receives the value node that a numeric property element produces.
 */
public interface NumericPropertyListener {
	void addChild(ValPropertyNode value) throws XmlParseException;
}
