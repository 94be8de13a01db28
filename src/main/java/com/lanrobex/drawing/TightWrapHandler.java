/*
 * Reads the val attribute of a textboxTightWrap element into a TextboxTightWrap node and passes
 * that node to the listener during start-tag handling, before any end tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Parses a textboxTightWrap element into a TextboxTightWrap carrying the same element name.
 */
public final class TightWrapHandler extends TerminalElement {
    private TightWrapListener listener;

    private TextboxTightWrap tightWrap;

    public TightWrapHandler(TightWrapListener listener) {
        super("textboxTightWrap");

        this.listener = listener;
        tightWrap = new TextboxTightWrap();
        tightWrap.setName("textboxTightWrap");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes,
            XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value = attributes.getValue(prefix + "val");
        // Without a val attribute the node is reported anyway, keeping whatever value it was
        // constructed with.
        if (value != null) {
            tightWrap.value = value;
        }

        listener.accept(tightWrap);
    }
}
