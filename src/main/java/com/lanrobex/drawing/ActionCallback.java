package com.lanrobex.drawing;

/**
 * What a NamedActionHandler runs when its element starts.
 */
public interface ActionCallback {
	void run() throws XmlParseException;
}
