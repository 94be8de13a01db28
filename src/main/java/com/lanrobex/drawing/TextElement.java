package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/*
 * Collects the text of the element and passes it to setValue when the element ends
 */
public abstract class TextElement extends RejectingElement {

	public TextElement(int namespaceIndex, String name) {
		super(namespaceIndex, name);
	}

	public TextElement(String name) {
		super(name);
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		// Character data can arrive in several chunks, so it is appended, not replaced.
		text.append(ch, start, length);
	}

	/**
	 * Handle the finish of the current tag. 
	 */
	@Override
	protected final void onEnd(XmlStreamParser handler) {
		// setValue gets the whole text once, at the end. An element without text gives an empty
		// string.
		setValue(text.toString());
	}
	
    @Override
    protected final void onStartElement(String name, Attributes attributes, XmlStreamParser context) throws XmlParseException {
		// A fresh buffer on each start, so text from an earlier use of this definition does not
		// carry over.
		text = new StringBuilder();
    	super.onStartElement(name, attributes, context);
    }

    protected abstract void setValue(String text);

	protected StringBuilder text;
}
