/*
 * Fills a PropertyEntry from a statusText start tag, putting type into name and val into value,
 * and passes it on at once because the element has no children to wait for.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler for statusText; reports one PropertyEntry for each element start, whichever attributes are
 * present.
 */
public final class StatusTextHandler extends TerminalElement {

    private StatusTextListener listener;

    private PropertyEntry model;

    public StatusTextHandler(StatusTextListener listener) {
        super("statusText");

        this.listener = listener;
        this.model = new PropertyEntry();
        model.setName("statusText");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        // The entry is made once in the constructor and reused, so a later start reports the same
        // object, and an attribute missing there keeps the earlier value.
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value;
        value = attributes.getValue(prefix + "type");
        if (value != null) {
            model.name = value;
        }
        value = attributes.getValue(prefix + "val");
        if (value != null) {
            model.value = value;
        }
        this.listener.accept(this.model);
    }

}
