/*
 * Reads the numeric "id" attribute of a docPr element into an IdCallback and skips all of the
 * element's children.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class DocPrElement extends NamedElementDefinition {
	protected IdCallback listener;

	public DocPrElement(IdCallback listener) {
		
		super(-1001, "docPr");
		this.listener = listener;
	}

	@Override
	public final void onStartElement(String qName, Attributes attributes,
			XmlStreamParser owner) throws XmlParseException {
		super.onStartElement(qName, attributes, owner);
		String value = attributes.getValue("id");
		// A missing id leaves the callback untouched; non-numeric text makes Integer.parseInt
		// throw NumberFormatException.
		if (value != null) {
			this.listener.setId(Integer.parseInt(value));
		}
	}

	@Override
	public final void handleStart(XmlStreamParser owner, String qName,
			Attributes attributes) {
		owner.skipElement();
	}
}
