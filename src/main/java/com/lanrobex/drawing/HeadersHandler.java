/*
 * Parses a headers element into a DrawingContainer. Each header child is parsed by a
 * StringPropertyHandler named header, which reports a StyleIdValue back through acceptValue to be
 * added as a child; other children are skipped. The container goes to the listener in onEnd, after
 * all children are done.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class HeadersHandler extends AbstractElement implements StringPropertyListener {

    private HeadersListener listener;

    private DrawingContainer model;

    public HeadersHandler(HeadersListener listener) {
        super("headers");

        this.listener = listener;
        this.model = new DrawingContainer();
        model.setName("headers");
    }

    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        // Handed over at the end tag, with one child for each header element.
        this.listener.accept(this.model);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri, Attributes attributes) throws XmlParseException {
        // The comparison uses equals, so it is case sensitive: a child named Header goes to
        // skipElement.
        String localName = resolveName(uri, context);
        if ("header".equals(localName)) {
            startChild(new StringPropertyHandler(this, "header"), context, uri, attributes);
        } else {
            context.skipElement();
        }
    }

    @Override
    public final void acceptValue(StyleIdValue element) {
        model.addChild(element);
    }

}
