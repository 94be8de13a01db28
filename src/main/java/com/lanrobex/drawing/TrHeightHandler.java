/*
 * Parses a trHeight leaf element: val goes to value and hRule to style of a RunProperties, which
 * the listener gets at the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class TrHeightHandler extends TerminalElement {

    private TrHeightListener listener;

    private RunProperties model;

    public TrHeightHandler(TrHeightListener listener) {
        super("trHeight");

        this.listener = listener;
        this.model = new RunProperties();
        model.setName("trHeight");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        // Both values are kept as raw strings; no number parsing is done, so a malformed val is
        // passed on unchanged rather than rejected.
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value;
        value = attributes.getValue(prefix + "val");
        if (value != null) {
            model.value = value;
        }
        value = attributes.getValue(prefix + "hRule");
        if (value != null) {
            model.style = value;
        }
        this.listener.accept(this.model);
    }

}
