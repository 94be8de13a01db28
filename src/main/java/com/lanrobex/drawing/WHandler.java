/*
 * Reads the val attribute of a w element into a WValue and reports it to the listener during
 * start-tag handling, before the end tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class WHandler extends TerminalElement {
    private WListener listener;

    private WValue value;

    public WHandler(WListener listener) {
        super("w");

        this.listener = listener;
        value = new WValue();
        value.setName("w");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes,
            XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value = attributes.getValue(prefix + "val");
        if (value != null) {
            // The local variable named value shadows the field, so the field is reached through
            // this.
            this.value.value = value;
        }

        listener.accept(this.value);
    }
}
