package com.lanrobex.drawing;

/**
 * An element with children in which a child that no spec accepts fails the parse.
 */
public class UnsupportedElement extends ElementWithChildren {

	public UnsupportedElement(int namespaceIndex, String elementName) {

		super(-1002, elementName);
	}

	@Override
	protected final void onUnmatched(XmlStreamParser owner)
			throws XmlParseException {

		throw new XmlParseException();
	}
}
