/*
 * Root parser of the styles part. Every child start is delegated to docDefaultsHandler, which is
 * replaced by a StyleChildHandler after the first non-docDefaults child. Each completed
 * StyleElement's definition is sent to the writer through addStyle.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class StylesElement extends AbstractElement {
    protected StartHandler docDefaultsHandler;
    protected LatentStylesElement latentStyles;
    protected StyleElement styleElement;
    protected WeakReference stylesRef;

    public StylesElement(DocxReaderSink writer) {
        super("styles");
        // A non-null writer is required: otherwise no handlers are created, and handleStart has
        // nothing to delegate to.
        if (writer != null) {
            this.stylesRef = new WeakReference(writer);
            this.docDefaultsHandler = new DocDefaultsHandler(this);
            this.styleElement = new StyleElement(writer);
            this.latentStyles = new LatentStylesElement(writer);
        }
    }

    @Override
    public final void onChildComplete(ElementDefinition child) throws XmlParseException {
        super.onChildComplete(child);
        // Every finished style goes to addStyle, including one whose properties are null because
        // it had no styleId.
        if (child instanceof StyleElement) {
            StyleDefinition properties = ((StyleElement) child).properties;
            ((DocxReaderSink) this.stylesRef.get()).addStyle(properties);
        }
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri, Attributes attrs) throws XmlParseException {
        this.docDefaultsHandler.handleStart(context, uri, attrs);
    }
}
