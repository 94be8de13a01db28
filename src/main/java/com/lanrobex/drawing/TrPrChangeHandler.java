/*
 * Records a change to row properties as a TrPrChange node. id, author and date come from the start
 * tag. A nested trPr child is parsed by TrPropertiesHandler, and its TrProperties returns through
 * accept and is appended to the change; other children are skipped. The listener gets the change
 * only from onEnd.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class TrPrChangeHandler extends AbstractElement implements TrPropertiesListener {
    private TrPrChangeListener listener;

    private TrPrChange change;

    public TrPrChangeHandler(TrPrChangeListener listener) {
        super("trPrChange");

        this.listener = listener;
        this.change = new TrPrChange();
        change.setName("trPrChange");
    }

    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        // Reporting at the end rather than the start is what lets the node already hold its trPr
        // child.
        super.onEnd(context);
        listener.accept(change);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes,
            XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value = attributes.getValue(prefix + "id");
        if (value != null) {
            change.id = value;
        }
        value = attributes.getValue(prefix + "author");
        if (value != null) {
            change.author = value;
        }
        value = attributes.getValue(prefix + "date");
        if (value != null) {
            change.date = value;
        }
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri,
            Attributes attributes) throws XmlParseException {
        String name = resolveName(uri, context);
        if ("trPr".equals(name)) {
            // The plain TrPropertiesHandler is used here, so ins, del and trPrChange inside this
            // trPr are skipped rather than nested.
            startChild(new TrPropertiesHandler(this), context, uri, attributes);
        } else {
            // unknown element
            context.skipElement();
        }
    }

    @Override
    public final void accept(TrProperties value) {
        change.addChild(value);
    }

}
