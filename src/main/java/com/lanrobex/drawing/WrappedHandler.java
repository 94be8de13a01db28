/*
 * Element whose single child is handled by the wrapped definition. handleStart passes the first
 * accepted child to it through startChild and rejects any later or non-matching child.
 * onStartElement clears the consumed flag for each new occurrence.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Wraps an another handler
 */
public class WrappedHandler extends NamedElementDefinition {

	protected boolean consumed;

	protected ElementDefinition element;

	public WrappedHandler(int namespaceIndex, String name,
			ElementDefinition def) {
		super(-1000, name);
		element = def;
	}

	public WrappedHandler(String name, ElementDefinition def) {
		super(name);
		element = def;
	}

	@Override
	protected final void onStartElement(String name, Attributes attributes,
			XmlStreamParser context) {
		consumed = false;
	}

	/*
	 * Enters the wrapped element once. A second or a non-matching element is an error
	 */
	@Override
	public final void handleStart(XmlStreamParser handler, String name, Attributes attrs)
			throws XmlParseException {
        // A second child in the same occurrence throws, as does a name the wrapped definition does
        // not accept.
        if ((consumed || !element.accepts(name, handler))) {
            throw new XmlParseException();
        }
        ElementDefinition.startChild(element, handler, name, attrs);
		// The flag is set only after startChild returns, so a child whose start throws leaves it
		// false.
		consumed = true;
	}
}
