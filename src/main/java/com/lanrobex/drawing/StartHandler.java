package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * A ScopedElement forwards every child start tag to its current start handler.
 */
public interface StartHandler {
	/**
	 * Handles a start tag.
	 * 
	 * @param qName
	 *            The fully qualified name.
	 * @param atts
	 *            The attributes.
	 * @throws XmlParseException
	 *             Any problem encountered parsing the element.
	 */
	void handleStart(XmlStreamParser owner, String qName, Attributes atts)
			throws XmlParseException;
}
