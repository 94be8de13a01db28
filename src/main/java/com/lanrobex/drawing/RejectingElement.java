/*
 * Any child element start throws XmlParseException, so a document is accepted only where this
 * element has no child elements.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * A simple element definition that rejects any children.
 */
public class RejectingElement extends NamedElementDefinition {

	public RejectingElement(int namespaceIndex, String elementName) {

		super(namespaceIndex, elementName);
	}

	public RejectingElement(String elementName) {

		super(elementName);
	}

	@Override
	public final void handleStart(XmlStreamParser owner, String qName,
			Attributes attributes) throws XmlParseException {

		throw new XmlParseException();
	}
}
