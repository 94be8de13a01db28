/*
 * Copies a pos element's val attribute into the label of a Name and reports it to the listener at
 * the start tag. EndnotePrElement is one such listener and appends the Name to its
 * EndnoteProperties.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class PosElement extends TerminalElement {
    private PosListener listener;
    private Name pos;

    public PosElement(PosListener listener) {
        super("pos");
        this.listener = listener;
        this.pos = new Name();
        this.pos.setName("pos");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

        final NamespaceDeclaration ns = parser.findNamespaceByIndex(-1);
        final String attPrefix = ns.prefix;
        String value;
        value = attributes.getValue(attPrefix + "val");
        if (value != null) {
            pos.label = value;
        }
        listener.onPos(pos);
    }

}
