/*
 * Copies a name element's val attribute into an Item's name and reports the Item to the listener
 * at the start tag. Without val, the Item is still reported with its name field untouched.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class NameElement extends TerminalElement {
    private NameListener listener;
    private Item name;

    public NameElement(NameListener listener) {
        super("name");
        this.listener = listener;
        this.name = new Item();
        this.name.setName("name");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

        final NamespaceDeclaration ns = parser.findNamespaceByIndex(-1);
        final String attPrefix = ns.prefix;
        String value;
        value = attributes.getValue(attPrefix + "val");
        if (value != null) {
            name.name = value;
        }
        listener.onName(name);
    }

}
