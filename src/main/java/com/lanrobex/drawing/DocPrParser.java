/*
 * Builds a DocPr from the attributes of a docPr element and hands it to the listener once the
 * element closes. onStartElement copies id, name, descr, hidden and title, looked up by their bare
 * names with no namespace prefix, and leaves a field as it was when its attribute is absent. Every
 * nested element is skipped, and onEnd delivers the filled object.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class DocPrParser extends AbstractElement {
    public interface Listener {
        public void onDocPr(DocPr docPr);
    }

    private Listener listener;

    private DocPr docPr;

    public DocPrParser(final Listener listener) {
        super(-1001, "docPr");
        this.listener = listener;
        this.docPr = new DocPr();
        this.docPr.setName("docPr");
    }

    @Override
    protected final void onEnd(final XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        listener.onDocPr(docPr);
    }

    @Override
    public final void onStartElement(final String uri, final Attributes attributes, final XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);

        String value;
        value = attributes.getValue("id");
        if (value != null) {
            // A non-numeric id makes Long.valueOf throw NumberFormatException, which is not caught
            // here and leaves onStartElement.
            docPr.id = Long.valueOf(value);
        }

        value = attributes.getValue("name");
        if (value != null) {
            docPr.name = value;
        }

        value = attributes.getValue("descr");
        if (value != null) {
            docPr.description = value;
        }

        value = attributes.getValue("hidden");
        if (value != null) {
            docPr.hidden = value;
        }

        value = attributes.getValue("title");
        if (value != null) {
            docPr.title = value;
        }
    }

    @Override
    public final void handleStart(final XmlStreamParser context, final String tagName, final Attributes attributes) {
        context.skipElement();
    }
}
