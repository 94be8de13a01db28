/*
 * Builds a Borders node for a pBdr element from its border children and passes it to the listener
 * when the element ends. handleStart starts a BorderParser for each top, left, bottom, right,
 * between or bar child and passes the tag name along, so each border line carries the side it
 * describes; any other child is skipped. Each BorderParser reports back through onBorderLine,
 * which adds the line to pBdr.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class PBdrParser extends AbstractElement implements BorderParser.Listener {
    public interface Listener {
        public void onPBdr(Borders pBdr);
    }

    private Listener listener;

    private Borders pBdr;

    public PBdrParser(final Listener listener) {
        super("pBdr");
        this.listener = listener;
        this.pBdr = new Borders();
        this.pBdr.setName("pBdr");
    }

    @Override
    protected final void onEnd(final XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        // By this point every border child has closed, so pBdr holds each line that was reported.
        listener.onPBdr(pBdr);
    }

    @Override
    public final void onStartElement(final String uri, final Attributes attributes, final XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
    }

    @Override
    public final void handleStart(final XmlStreamParser context, final String tagName, final Attributes attributes) throws XmlParseException {
        final String name = resolveName(tagName, context);
        // A side that appears twice starts two BorderParser instances and both lines go to
        // pBdr.addChild; nothing here checks for duplicates.
        if ("top".equals(name)) {
            startChild(new BorderParser(this, "top"), context, tagName, attributes);
        } else if ("left".equals(name)) {
            startChild(new BorderParser(this, "left"), context, tagName, attributes);
        } else if ("bottom".equals(name)) {
            startChild(new BorderParser(this, "bottom"), context, tagName, attributes);
        } else if ("right".equals(name)) {
            startChild(new BorderParser(this, "right"), context, tagName, attributes);
        } else if ("between".equals(name)) {
            startChild(new BorderParser(this, "between"), context, tagName, attributes);
        } else if ("bar".equals(name)) {
            startChild(new BorderParser(this, "bar"), context, tagName, attributes);
        } else {
            context.skipElement();
        }
    }

    @Override
    public final void onBorderLine(BorderNode borderLine) {
        pBdr.addChild(borderLine);
    }
}
