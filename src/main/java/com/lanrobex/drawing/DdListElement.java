/*
 * Collects a ddList element into a DdListNode: handleStart routes result and default2 to numeric
 * property handlers and listEntry to a string property handler, giving each this object and the
 * child's name, and skips any other child. The handlers report back through addChild and
 * acceptValue, which append to the same node. onEnd passes the node to the listener after the
 * closing tag, so the listener gets every entry at once.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Gathers the result, default2 and listEntry children of ddList into a DdListNode.
 */
public final class DdListElement extends AbstractElement
        implements NumericPropertyListener, StringPropertyListener {
    private DdListListener listener;
    private DdListNode ddList;

    public DdListElement(DdListListener listener) {
        super("ddList");
        this.listener = listener;
        this.ddList = new DdListNode();
        this.ddList.setName("ddList");
    }

    @Override
    protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
        super.onEnd(parser);
        // The listener gets the DdListNode at the end tag, with the child values added.
        this.listener.onDdList(this.ddList);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

    }

    @Override
    public final void handleStart(XmlStreamParser parser, String uri, Attributes attributes) throws XmlParseException {
        final String localname = resolveName(uri, parser);
        if ("result".equals(localname)) {
            startChild(new NumericPropertyHandler(this, "result"), parser, uri, attributes);
        } else if ("default2".equals(localname)) {
            startChild(new NumericPropertyHandler(this, "default2"), parser, uri, attributes);
        } else if ("listEntry".equals(localname)) {
            startChild(new StringPropertyHandler(this, "listEntry"), parser, uri, attributes);
        } else {
            parser.skipElement();
        }
    }

    /**
     * Both callbacks append rather than replace, so repeated listEntry elements each add their own
     * child in the order they are reported.
     */
    @Override
    public final void addChild(ValPropertyNode property2) {
        ddList.addChild(property2);
    }

    @Override
    public final void acceptValue(StyleIdValue styleIdValue) {
        ddList.addChild(styleIdValue);
    }


}
