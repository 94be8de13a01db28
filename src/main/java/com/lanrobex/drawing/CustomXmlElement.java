package com.lanrobex.drawing;

/**
 * Custom XML element. We're only interested in the child elements.
 */
public final class CustomXmlElement extends BodyContentElement {
	public CustomXmlElement(DocxReaderSink owner) {
		super("customXml", owner);
	}
}
