/*
 * Reads typeface and pitchFamily from a font element when it starts and passes both to the handler
 * before the inherited start handling runs.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Depends on a TypefaceHandler for the actual setting of
 * the decoded typeface.
 * 
 *
 */
public final class TypefaceParser extends TerminalElement {

	TypefaceHandler sink;

	public TypefaceParser(TypefaceHandler sink) {
		super(-1000, null);
		this.sink = sink;
	}

	public final void onStartElement(String name, Attributes attributes, XmlStreamParser context)
			throws XmlParseException {
		resolveName(name, context);
		String typeface = getAttribute(attributes, "typeface", context);
		String pitchFamily = getAttribute(attributes, "pitchFamily", context);
		getAttribute(attributes, "charset", context);
		// Called unconditionally, so RunPropertiesParser overwrites both run fields with whatever
		// was read, even for an absent attribute.
		sink.setTypeface(typeface, pitchFamily);
		super.onStartElement(name, attributes, context);
	}
	
}
