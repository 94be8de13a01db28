/*
 * Parses a fitText leaf element: at each start tag it copies two attributes into a Source and
 * passes it to the listener right away, since this element has no children to wait for.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class FitTextHandler extends TerminalElement {

    private FitTextListener listener;

    private Source model;

    public FitTextHandler(FitTextListener listener) {
        super("fitText");

        this.listener = listener;
        this.model = new Source();
        model.setName("fitText");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value;
        // Keys are the prefix string followed directly by the local name, with no separator added
        // here; val fills name and id fills value.
        value = attributes.getValue(prefix + "val");
        if (value != null) {
            model.name = value;
        }
        value = attributes.getValue(prefix + "id");
        if (value != null) {
            model.value = value;
        }
        this.listener.accept(this.model);
    }

}
