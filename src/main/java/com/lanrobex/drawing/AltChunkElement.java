/*
 * Parses an altChunk element into an Outline named altChunk. The start tag's id attribute becomes
 * the Outline's id. Each altChunkPr child is parsed by an AltChunkPrElement that reports back
 * through onAltChunkPr, and every other child is skipped. When the element closes, the finished
 * Outline is handed to the callback.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class AltChunkElement extends AbstractElement implements AltChunkPrCallback {
    private Outline altChunk;
    private AltChunkCallback callback;

    public AltChunkElement(AltChunkCallback callback) {
        super("altChunk");
        // onEnd calls the callback without a null check, so a non-null callback must be supplied
        // before the element ends.
        if (callback != null) {
            this.callback = callback;
        }
        this.altChunk = new Outline();
        this.altChunk.setName("altChunk");
    }

    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        this.callback.onAltChunk(this.altChunk);
    }

    @Override
    public final void onStartElement(String tagName, Attributes attributes, XmlStreamParser parseContext) throws XmlParseException {
        super.onStartElement(tagName, attributes, parseContext);
        // The id attribute is looked up under the prefix of namespace index -200. When the
        // attribute is absent, the id is left unchanged.
        String prefix = parseContext.findNamespaceByIndex(-200).prefix;
        String idValue = attributes.getValue(String.valueOf(prefix) + "id");
        if (idValue != null) {
            this.altChunk.id = idValue;
        }
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri, Attributes attrs) throws XmlParseException {
        String childName = resolveName(uri, context);
        if ("altChunkPr".equals(childName)) {
            startChild(new AltChunkPrElement(this), context, uri, attrs);
        } else {
            context.skipElement();
        }
    }

    @Override
    public final void onAltChunkPr(ContainerNode altChunkPr) {
        this.altChunk.addChild(altChunkPr);
    }
}
