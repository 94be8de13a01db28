/*
 * Generic parser for an element read only for its val attribute: it stores that value in a
 * StyleIdValue named after the element and gives it to the listener at the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class StringPropertyHandler extends TerminalElement {
	
	private StringPropertyListener listener;
	private StyleIdValue value;

	public StringPropertyHandler(StringPropertyListener listener, String name) {
		super(name);
		this.listener = listener;
		value = new StyleIdValue();
		value.setName(name);
	}

    @Override
    public final void onStartElement(String localName, Attributes attributes, XmlStreamParser context)
    throws XmlParseException
    {
        super.onStartElement(localName, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        {
            String value = attributes.getValue(prefix + "val");
            if (value != null) {
                // this.value is needed here because the local string named value shadows the
                // field.
                this.value.value = value;
            }
        }
        listener.acceptValue(value);
    }
}
