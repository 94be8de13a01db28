/*
 * Dispatches StylesElement children once the first non-docDefaults element has been seen. Each
 * style child is parsed with the single shared StyleElement, whose onStartElement rebuilds its
 * properties for every style. Every other child is skipped.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class StyleChildHandler implements StartHandler {
    /**
     * The referent is read without a null check, so the StylesElement must stay reachable while
     * parsing.
     */
    WeakReference stylesRef;

    public StyleChildHandler(StylesElement container) {
        this.stylesRef = new WeakReference(container);
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri, Attributes attrs) throws XmlParseException {
        StylesElement parent = (StylesElement) this.stylesRef.get();
        String tagName = parent.resolveName(uri, context);
        if (tagName.compareTo("style") == 0) {
            StylesElement.startChild(parent.styleElement, context, uri, attrs);
        } else {
            context.skipElement();
        }
    }
}
