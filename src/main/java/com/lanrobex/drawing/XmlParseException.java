/*
 * SAXException subtype thrown when the input breaks the element definitions' rules.
 */
package com.lanrobex.drawing;

import org.xml.sax.SAXException;

public class XmlParseException extends SAXException {
	public XmlParseException() {
		super();
	}
	
	public XmlParseException(Exception e) {
        super(e);
    }
	
	public XmlParseException(String message) {
		super(message);
	}
}
