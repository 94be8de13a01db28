/*
 * Reads a textAlignment element's val attribute into a TextAlignmentNode and reports it from the
 * start tag, so the listener sees the node before the element closes.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Parses a textAlignment element into a TextAlignmentNode carrying the same element name.
 */
public final class TextAlignmentHandler extends TerminalElement {
    private TextAlignmentListener listener;

    private TextAlignmentNode alignment;

    public TextAlignmentHandler(TextAlignmentListener listener) {
        super("textAlignment");

        this.listener = listener;
        alignment = new TextAlignmentNode();
        alignment.setName("textAlignment");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes,
            XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value = attributes.getValue(prefix + "val");
        // When val is absent the node is still reported, with its value left as constructed.
        if (value != null) {
            alignment.value = value;
        }

        listener.accept(alignment);
    }
}
