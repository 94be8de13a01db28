/*
 * Parses a highlight leaf element into a Tabs object, copying val into value and reporting it at
 * the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class HighlightNodeHandler extends TerminalElement {

    private HighlightListener listener;

    private Tabs model;

    public HighlightNodeHandler(HighlightListener listener) {
        super("highlight");

        this.listener = listener;
        this.model = new Tabs();
        model.setName("highlight");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value;
        // The key is the prefix string followed directly by val; because the Tabs is built only
        // once, an absent val keeps the earlier value.
        value = attributes.getValue(prefix + "val");
        if (value != null) {
            model.value = value;
        }
        this.listener.accept(this.model);
    }

}
