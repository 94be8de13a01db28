/*
 * Serves as the first child dispatcher of StylesElement. A docDefaults child is parsed with the
 * shared latentStyles element. The first child with any other name causes this handler to be
 * replaced by a StyleChildHandler, which also processes that child.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class DocDefaultsHandler implements StartHandler {
    /**
     * The referent is read without a null check, so the StylesElement must stay reachable while
     * parsing.
     */
    WeakReference stylesRef;

    public DocDefaultsHandler(StylesElement container) {
        this.stylesRef = new WeakReference(container);
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri, Attributes attrs) throws XmlParseException {
        StylesElement parent = (StylesElement) this.stylesRef.get();
        String tagName = parent.resolveName(uri, context);
        if (tagName.compareTo("docDefaults") == 0) {
            // This handler stays in place while only docDefaults children appear, so each of them
            // reuses latentStyles.
            StylesElement.startChild(parent.latentStyles, context, uri, attrs);
            return;
        }
        // From the first other element on, children are handled as styles.
        StyleChildHandler elementHandler = new StyleChildHandler(parent);
        elementHandler.handleStart(context, tagName, attrs);
        // After the replacement, any later docDefaults elements are skipped, because
        // StyleChildHandler accepts only style.
        parent.docDefaultsHandler = elementHandler;
    }
}
