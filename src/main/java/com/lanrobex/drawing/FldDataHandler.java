package com.lanrobex.drawing;

import java.nio.CharBuffer;

import org.xml.sax.Attributes;

/**
 * Collects the space attribute and the text of an element into a XmlSpaceTextNode named after the given
 * local name.
 */
public final class FldDataHandler extends TerminalElement {
    private FldDataListener listener;

    private XmlSpaceTextNode shading;

    public FldDataHandler(FldDataListener listener, String localName) {
        super(localName);

        this.listener = listener;
        shading = new XmlSpaceTextNode();
        shading.setName(localName);
    }

    /**
     * The object is reported at the end tag, with its text filled in.
     */
    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        listener.accept(shading);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes,
            XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        // When no namespace is found at that index, the lookup falls back to the literal xml:
        // prefix for the space attribute.
        String prefix = context.findNamespaceByIndex(-11) != null ? context
                .findNamespaceByIndex(-11).prefix : "xml:";
        String value = attributes.getValue(prefix + "space");
        if (value != null) {
            shading.space = value;
        }
    }

    @Override
    public final void characters(char[] chars, int start, int length) {
        CharBuffer buffer = CharBuffer.wrap(chars, start, length);
        shading.text = buffer.toString();
    }
}
