/*
 * Collects the matchSrc children of an altChunkPr element into a ContainerNode named altChunkPr.
 * Each matchSrc is read by a ValParser, and the Caption it reports through onVal is appended. All
 * other children are skipped. When the element ends, the container goes to the callback;
 * AltChunkElement uses that callback to attach the container to its Outline.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class AltChunkPrElement extends AbstractElement implements ValParser.Listener {
    private ContainerNode altChunkPr;
    private AltChunkPrCallback callback;

    public AltChunkPrElement(AltChunkPrCallback callback) {
        super("altChunkPr");
        this.callback = callback;
        this.altChunkPr = new ContainerNode();
        this.altChunkPr.setName("altChunkPr");
    }

    @Override
    public final void onStartElement(String tagName, Attributes attributes, XmlStreamParser parseContext) throws XmlParseException {
        super.onStartElement(tagName, attributes, parseContext);
    }

    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        // The callback is invoked without a null check, so the constructor needs a non-null
        // callback.
        this.callback.onAltChunkPr(this.altChunkPr);
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri, Attributes attrs) throws XmlParseException {
        String childName = resolveName(uri, context);
        if ("matchSrc".equals(childName)) {
            startChild(new ValParser(this, "matchSrc"), context, childName, attrs);
        } else {
            context.skipElement();
        }
    }

    @Override
    public final void onVal(Caption child) {
        this.altChunkPr.addChild(child);
    }
}
