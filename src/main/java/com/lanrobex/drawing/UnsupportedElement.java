package com.lanrobex.drawing;

/**
 * An element with children whose rejectEnd always fails the parse.
 */
public class UnsupportedElement extends ElementWithChildren {

	public UnsupportedElement(int namespaceIndex, String elementName) {

		super(-1002, elementName);
	}

	@Override
	protected final void rejectEnd(XmlStreamParser owner)
			throws XmlParseException {

		throw new XmlParseException();
	}
}
