/*
 * Parses a leaf element of a caller-given name into a new Span at each start tag, keeping
 * customMarkFollows as text and turning id into a BigInteger.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;

import org.xml.sax.Attributes;

public final class NamedIdHandler extends TerminalElement {

    private NamedIdListener listener;

    private Span model;

    /**
     * Kept so that each fresh Span made in onStartElement gets the same name the constructor gave.
     */
    private final String elementName;

    public NamedIdHandler(NamedIdListener listener, String name) {
        super(name);

        this.listener = listener;
        this.elementName = name;
        this.model = new Span();
        model.setName(name);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        this.model = new Span();
        model.setName(elementName);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value;
        value = attributes.getValue(prefix + "customMarkFollows");
        if (value != null) {
            model.name = value;
        }
        value = attributes.getValue(prefix + "id");
        if (value != null) {
            // id goes through Long.parseLong: "42" gives 42, while a non-integer throws
            // NumberFormatException, and the listener is not called for that element.
            model.value = BigInteger.valueOf(Long.parseLong(value));
        }
        this.listener.accept(this.model);
    }

}
