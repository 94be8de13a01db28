/*
 * SAX content handler installed by XmlStreamParser.skipElement to pass over an element's whole
 * subtree. It forwards each event to the owner's ParseListener but builds no definitions. It
 * counts depth until the skipped element's own end tag, then hands control back to the owner.
 */
package com.lanrobex.drawing;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class SkipHandler extends DefaultHandler {
	final XmlStreamParser owner;
	protected int depth;

	protected SkipHandler(XmlStreamParser owner) {
		// Starts at 1 because the skipped element's start tag has already been seen. For example,
		// in <a><b/></a>, b raises depth to 2 and lowers it back to 1, and a's end takes it to 0.
		this.depth = 1;
		this.owner = owner;
	}

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {

		if (this.owner.listener != null) {
			try {
				this.owner.listener.onCharacters(ch, start, length);
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (this.owner.listener != null) {
			try {
				this.owner.listener.onEndElement(qName);
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}

		this.depth -= 1;

		if (this.depth == 0) {

			// The owner never sees the skipped element's end, so the one scope entry made at its
			// start is undone here. Nested elements made none, because declareNamespaces runs only
			// in the owner's startElement.
			this.owner.reader.setContentHandler(this.owner);
			this.owner.popScope();
		}
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		ParseListener listener = owner.listener;
		if(listener != null)
		{
			try {
				listener.onStartElement(qName, attributes);
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}		
		
		this.depth += 1;
		
		if(owner.progressListener != null)
		{
			// Nested elements still count toward progress, just as in the owner's startElement.
			owner.progressListener.onElementStart();
		}
	}
}
