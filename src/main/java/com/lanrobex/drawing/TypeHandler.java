/*
 * Parses a type leaf element, putting val into the label of a Heading and reporting it at the
 * start tag; TextInputHandler uses it for its type child.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class TypeHandler extends TerminalElement {

    private TypeListener listener;

    private Heading model;

    public TypeHandler(TypeListener listener) {
        super("type");

        this.listener = listener;
        this.model = new Heading();
        model.setName("type");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value;
        // An absent val leaves label as it was, because the Heading is made only once.
        value = attributes.getValue(prefix + "val");
        if (value != null) {
            model.label = value;
        }
        this.listener.accept(this.model);
    }

}
