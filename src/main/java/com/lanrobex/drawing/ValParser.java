/*
 * Reads the prefixed val attribute of an element whose tag name the caller supplies, stores it in
 * a Caption named after that tag, and reports it to the listener as soon as the start tag is
 * handled.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class ValParser extends TerminalElement {
    public interface Listener {
        public void onVal(Caption val);
    }

    private Listener listener;

    private Caption caption;

    public ValParser(final Listener listener, final String tagName) {
        // tagName goes both to the superclass and to the Caption's name, so one class serves any
        // single-value tag the caller names.
        super(tagName);
        this.listener = listener;
        this.caption = new Caption();
        this.caption.setName(tagName);
    }

    @Override
    public final void onStartElement(final String uri, final Attributes attributes, final XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);

        String value;
        final String wordml = context.findNamespaceByIndex(-1).prefix;

        value = attributes.getValue(wordml + "val");
        if (value != null) {
            caption.value = value;
        }
        listener.onVal(caption);
    }
}
