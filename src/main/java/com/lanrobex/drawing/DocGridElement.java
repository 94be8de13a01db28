/*
 * Reads a docGrid element's type, linePitch and charSpace attributes into an Interval and hands it
 * to the listener at the start tag, without waiting for the end. An absent attribute leaves its
 * field as the Interval was created.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;

import org.xml.sax.Attributes;

public final class DocGridElement extends TerminalElement {
    private DocGridListener listener;
    private Interval docGrid;

    public DocGridElement(DocGridListener listener) {
        super("docGrid");
        this.listener = listener;
        this.docGrid = new Interval();
        this.docGrid.setName("docGrid");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

        final NamespaceDeclaration ns = parser.findNamespaceByIndex(-200);
        final String attPrefix = ns.prefix;
        String value;
        value = attributes.getValue(attPrefix + "type");
        if (value != null) {
            docGrid.name = value;
        }
        // linePitch and charSpace are parsed as long and widened to BigInteger, so 360 becomes
        // start 360. A non-numeric or out-of-range value makes Long.parseLong throw
        // NumberFormatException, which propagates out of this method.
        value = attributes.getValue(attPrefix + "linePitch");
        if (value != null) {
            docGrid.start = BigInteger.valueOf(Long.parseLong(value));
        }
        value = attributes.getValue(attPrefix + "charSpace");
        if (value != null) {
            docGrid.end = BigInteger.valueOf(Long.parseLong(value));
        }
        listener.onDocGrid(docGrid);
    }

}
