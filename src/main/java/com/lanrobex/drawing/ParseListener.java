/*
 * Observer of raw SAX events. XmlStreamParser and SkipHandler forward every start, end and text
 * event to it, including skipped ones, and wrap any IOException in SAXException.
 */
package com.lanrobex.drawing;

import java.io.IOException;

import org.xml.sax.Attributes;

public abstract interface ParseListener {

	abstract void onCharacters(char[] ch, int start, int length)
			throws IOException;

	abstract void onEndElement(String qName) throws IOException;

	abstract void onStartElement(String qName, Attributes attributes)
			throws IOException;

	abstract long getRecordStart();

	/**
	 * Called by XmlStreamParser.setListener as soon as the listener is installed.
	 */
	abstract void onStart() throws IOException;

	abstract int getRecordEnd() throws IOException;
}
