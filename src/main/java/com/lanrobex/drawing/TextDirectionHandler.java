/*
 * Reads a textDirection element's val attribute into a TextDirectionNode and reports it from the
 * start tag. CellPropertiesHandler is one such listener and appends the node to its cell
 * properties.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Parses a textDirection element into a TextDirectionNode carrying the same element name.
 */
public final class TextDirectionHandler extends TerminalElement {
    private TextDirectionListener listener;

    private TextDirectionNode direction;

    public TextDirectionHandler(TextDirectionListener listener) {
        super("textDirection");

        this.listener = listener;
        direction = new TextDirectionNode();
        direction.setName("textDirection");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes,
            XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value = attributes.getValue(prefix + "val");
        // An absent val does not stop the report; the node goes out with its value as constructed.
        if (value != null) {
            direction.value = value;
        }

        listener.accept(direction);
    }
}
