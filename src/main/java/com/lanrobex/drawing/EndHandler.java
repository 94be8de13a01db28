/*
 * Callback for an element's end tag, given the parser and the raw qualified name.
 */
package com.lanrobex.drawing;

public interface EndHandler {
   
	void handleEnd(XmlStreamParser owner, String qName)
			throws XmlParseException;
}
