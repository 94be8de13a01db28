package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/*
 * Collects the text of the element and passes it to handleText when the element ends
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
	public final void finish(XmlStreamParser handler) {
		// handleText gets the whole text once, at the end. An element without text gives an empty
		// string.
		handleText(text.toString());
	}
	
    @Override
    public final void begin(String name, Attributes attributes, XmlStreamParser context) throws XmlParseException {
		// A fresh buffer on each start, so text from an earlier use of this definition does not
		// carry over.
		text = new StringBuilder();
    	super.begin(name, attributes, context);
    }

    protected abstract void handleText(String text);

	protected StringBuilder text;
}
