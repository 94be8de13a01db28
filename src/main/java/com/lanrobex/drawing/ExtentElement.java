/*
 * Reads the required cx and cy attributes of an extent element, converts each with IntParser, and
 * passes both to an ExtentCallback. Being a TerminalElement, it rejects any child element.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class ExtentElement extends TerminalElement {
	protected ExtentCallback listener;

	public ExtentElement(ExtentCallback listener) {
		
		super(-1001, "extent");
		this.listener = listener;
	}

	@Override
	public final void onStartElement(String qName, Attributes attributes, XmlStreamParser owner) throws XmlParseException {
		super.onStartElement(qName, attributes, owner);
		
		String recorded = attributes.getValue("cx");
		String height = attributes.getValue("cy");
		// Both attributes must be present; if either is missing, XmlParseException is thrown
		// before anything is parsed or reported.
		if (recorded == null || height == null) {
			throw new XmlParseException();
		}
		
		IntParser width_converter = new IntParser();
		width_converter.parse(recorded);
		
		IntParser height_converter = new IntParser();
		height_converter.parse(height);
		
		// The value from cx goes to the callback first as width, and the value from cy second as
		// height.
		int width = ((Integer)width_converter.getValue()).intValue();
		int value = ((Integer)height_converter.getValue()).intValue();
		this.listener.setExtent(width, value);
	}
}
