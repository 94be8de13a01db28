/*
 * Element whose children must all match one definition; each child start is checked and then
 * started with that definition.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public class ValidatedElement extends NamedElementDefinition {
	protected ElementDefinition definition;

	public ValidatedElement(String elementName, ElementDefinition definition) {
		super(elementName);
		this.definition = definition;
	}

	@Override
	public final void handleStart(XmlStreamParser owner, String qName,
			Attributes attributes) throws XmlParseException {

		// A child the definition does not accept fails the parse instead of being skipped.
		if (!this.definition.accepts(qName, owner)) {
			throw new XmlParseException();
		}
		
		this.startChild(this.definition, owner, qName, attributes);
	}
}
