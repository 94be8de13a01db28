/*
 * handleStart starts a BlipElement for each blip child and skips everything else. BlipElement
 * reports back through addChild, which appends to the node that onEnd later passes to the
 * callback.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Builds a BlipFillNode from blip children and passes it to the callback when the element closes.
 */
public final class BlipFillElement extends AbstractElement implements BlipCallback {
    private BlipFillNode blipFill;
    private BlipFillCallback callback;

    public BlipFillElement(BlipFillCallback callback) {
        // The base class receives -1002 together with the tag name, unlike most elements in this
        // package, which pass only a name.
        super(-1002, "blipFill");
        this.callback = callback;
        this.blipFill = new BlipFillNode();
        this.blipFill.setName("blipFill");
    }

    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        this.callback.onBlipFill(this.blipFill);
    }

    @Override
    public final void onStartElement(String tagName, Attributes attributes, XmlStreamParser parseContext) throws XmlParseException {
        super.onStartElement(tagName, attributes, parseContext);
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri, Attributes attrs) throws XmlParseException {
        // The child name is resolved against the declaration at namespace index -1000 rather than
        // against the parser context directly.
        String tagName = resolveName(uri, context.findNamespaceByIndex(-1000));
        if ("blip".equals(tagName)) {
            startChild(new BlipElement(this), context, uri, attrs);
        } else {
            context.skipElement();
        }
    }

    @Override
    public final void addChild(Blip child) {
        this.blipFill.addChild(child);
    }
}
