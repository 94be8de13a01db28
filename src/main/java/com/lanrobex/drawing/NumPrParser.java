/*
 * Collects the children of a numPr element into a NumberingProperties node and delivers it to the
 * listener when the element ends. handleStart starts a handler for each ilvl, numId,
 * numberingChange and ins child, passing this parser as the callback target, and skips any other
 * child. Those handlers report back through addChild or the accept methods, and each of these
 * passes its node to numPr.addChild.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class NumPrParser extends AbstractElement implements NumericPropertyListener, NumberingChangeListener, RevisionListener {
    public interface Listener {
        public void onNumPr(NumberingProperties numPr);
    }

    private Listener listener;

    private NumberingProperties numPr;

    public NumPrParser(final Listener listener) {
        super("numPr");
        this.listener = listener;
        this.numPr = new NumberingProperties();
        this.numPr.setName("numPr");
    }

    @Override
    protected final void onEnd(final XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        // Runs after every child handler has finished, so numPr already holds each node they
        // reported.
        listener.onNumPr(numPr);
    }

    @Override
    public final void onStartElement(final String uri, final Attributes attributes, final XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
    }

    @Override
    public final void handleStart(final XmlStreamParser context, final String tagName, final Attributes attributes) throws XmlParseException {
        final String name = resolveName(tagName, context);
        // ilvl and numId share NumericPropertyHandler and differ only in the tag name passed to
        // it.
        if ("ilvl".equals(name)) {
            startChild(new NumericPropertyHandler(this, "ilvl"), context, tagName, attributes);
        } else if ("numId".equals(name)) {
            startChild(new NumericPropertyHandler(this, "numId"), context, tagName, attributes);
        } else if ("numberingChange".equals(name)) {
            startChild(new NumberingChangeHandler(this), context, tagName, attributes);
        } else if ("ins".equals(name)) {
            startChild(new RevisionHandler(this, "ins"), context, tagName, attributes);
        } else {
            context.skipElement();
        }
    }

    @Override
    public final void addChild(ValPropertyNode property) {
        numPr.addChild(property);
    }
    @Override
    public final void accept(CustomXmlRangeStart customXmlRangeStart) {
        numPr.addChild(customXmlRangeStart);
    }
    @Override
    public final void accept(NumberingId numberingId) {
        numPr.addChild(numberingId);
    }
}
