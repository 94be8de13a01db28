/*
 * Parses a fldChar element into a Grid. Its three attributes are copied at the start tag. Each
 * fldData, ffData or numberingChange child is then parsed by its own handler, which calls back
 * into this class so the result is appended to the Grid; any other child is skipped. The Grid goes
 * to the listener only in onEnd, after the attributes and every reported child have been added.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class FldCharHandler extends AbstractElement implements FfDataListener, FldDataListener, NumberingChangeListener {

    private FldCharListener listener;

    private Grid model;

    public FldCharHandler(FldCharListener listener) {
        super("fldChar");

        this.listener = listener;
        this.model = new Grid();
        model.setName("fldChar");
    }

    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        this.listener.accept(this.model);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value;
        // The mapping is fldCharType to name, fldLock to style and dirty to type, all kept as raw
        // strings; an absent attribute leaves that Grid field as it was.
        value = attributes.getValue(prefix + "fldCharType");
        if (value != null) {
            model.name = value;
        }
        value = attributes.getValue(prefix + "fldLock");
        if (value != null) {
            model.style = value;
        }
        value = attributes.getValue(prefix + "dirty");
        if (value != null) {
            model.type = value;
        }
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri, Attributes attributes) throws XmlParseException {
        // Each matched child gets a new handler with this object as its listener; any other local
        // name goes to skipElement, and nothing is added to the Grid for it.
        String localName = resolveName(uri, context);
        if ("fldData".equals(localName)) {
            startChild(new FldDataHandler(this, "fldData"), context, uri, attributes);
        } else if ("ffData".equals(localName)) {
            startChild(new FfDataElement(this), context, uri, attributes);
        } else if ("numberingChange".equals(localName)) {
            startChild(new NumberingChangeHandler(this), context, uri, attributes);
        } else {
            context.skipElement();
        }
    }

    @Override
    public final void accept(XmlSpaceTextNode element) {
        model.addChild(element);
    }

    @Override
    public final void onFfData(Properties element) {
        model.addChild(element);
    }

    @Override
    public final void accept(NumberingId element) {
        model.addChild(element);
    }

}
