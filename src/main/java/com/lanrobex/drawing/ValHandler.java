/*
 * Parses a leaf element of a caller-chosen name whose only read attribute is val, storing it as a
 * string in a Spacing that is reported at the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class ValHandler extends TerminalElement {

    private ValListener listener;

    private Spacing model;

    /**
     * The name is used for both the superclass and the Spacing, so one instance serves one element
     * name.
     */
    public ValHandler(ValListener listener, String name) {
        super(name);

        this.listener = listener;
        this.model = new Spacing();
        model.setName(name);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value;
        value = attributes.getValue(prefix + "val");
        if (value != null) {
            model.value = value;
        }
        this.listener.accept(this.model);
    }

}
