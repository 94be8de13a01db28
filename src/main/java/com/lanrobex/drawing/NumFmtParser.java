/*
 * Reads the val and format attributes of a numFmt element into a Language object and reports it to
 * the listener at once, while the start tag is handled, rather than at the end tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class NumFmtParser extends TerminalElement {
    public interface Listener {
        public void onNumFmt(Language numFmt);
    }

    private Listener listener;

    private Language numFmt;

    public NumFmtParser(final Listener listener) {
        super("numFmt");
        this.listener = listener;
        this.numFmt = new Language();
        this.numFmt.setName("numFmt");
    }

    @Override
    public final void onStartElement(final String uri, final Attributes attributes, final XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);

        String value;
        // Each lookup key is this prefix followed by the local name; an absent attribute leaves
        // its field unchanged.
        final String wordml = context.findNamespaceByIndex(-1).prefix;

        value = attributes.getValue(wordml + "val");
        if (value != null) {
            numFmt.value = value;
        }

        value = attributes.getValue(wordml + "format");
        if (value != null) {
            numFmt.format = value;
        }
        listener.onNumFmt(numFmt);
    }
}
