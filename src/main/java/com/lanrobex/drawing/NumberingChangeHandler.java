/*
 * Builds a NumberingId node from a numberingChange element's id, author, date and original
 * attributes, and reports it to the listener from the start tag without waiting for the end tag.
 * Each attribute is looked up under the context's prefix, and any attribute absent from the tag
 * leaves that field untouched.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class NumberingChangeHandler extends TerminalElement {
    private NumberingChangeListener listener;

    private NumberingId numberingId;

    public NumberingChangeHandler(NumberingChangeListener listener) {
        super("numberingChange");

        this.listener = listener;
        numberingId = new NumberingId();
        numberingId.setName("numberingChange");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes,
            XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value = attributes.getValue(prefix + "id");
        if (value != null) {
            numberingId.id = value;
        }
        value = attributes.getValue(prefix + "author");
        if (value != null) {
            numberingId.author = value;
        }
        value = attributes.getValue(prefix + "date");
        if (value != null) {
            numberingId.date = value;
        }
        value = attributes.getValue(prefix + "original");
        if (value != null) {
            numberingId.original = value;
        }

        // The listener receives the handler's own node object, the same reference held in the
        // field.
        listener.accept(numberingId);
    }
}
