/*
 * Parses an hMerge leaf element: at each start tag its val attribute is stored in a Note, which
 * goes to the listener at once.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class HMergeHandler extends TerminalElement {

    private HMergeListener listener;

    private Note model;

    public HMergeHandler(HMergeListener listener) {
        super("hMerge");

        this.listener = listener;
        this.model = new Note();
        model.setName("hMerge");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value;
        value = attributes.getValue(prefix + "val");
        if (value != null) {
            // The Note is made once in the constructor, so every start reports the same object,
            // and an absent val keeps the earlier value.
            model.note = value;
        }
        this.listener.accept(this.model);
    }

}
