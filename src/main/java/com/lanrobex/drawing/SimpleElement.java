/*
 * Reports a Holder named after the element to the listener at the start tag, reading no attributes
 * and keeping no other state. The same class serves any element whose name is passed to the
 * constructor.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class SimpleElement extends TerminalElement {
    private SimpleElementListener listener;
    private Holder element;

    public SimpleElement(SimpleElementListener listener, String uri) {
        super(uri);
        this.listener = listener;
        this.element = new Holder();
        this.element.setName(uri);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

        listener.onElement(element);
    }

}
