/*
 * Parses a pos leaf element: its val attribute becomes the label of a Label, which goes to the
 * listener at the start tag; FootnotePrHandler is the listener for its pos child.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class PosHandler extends TerminalElement {

    private PosHandlerListener listener;

    private Label model;

    public PosHandler(PosHandlerListener listener) {
        super("pos");

        this.listener = listener;
        this.model = new Label();
        model.setName("pos");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        // The key is the prefix string followed directly by val.
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value;
        value = attributes.getValue(prefix + "val");
        if (value != null) {
            model.label = value;
        }
        this.listener.accept(this.model);
    }

}
