/*
 * Reads an objectLink element's attributes into a Columns node and reports it straight away from
 * onStartElement. It reads the same five attributes as objectEmbed plus updateMode and
 * lockedField, and stores each one as the raw string with no parsing or checking.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class ObjectLinkParser extends TerminalElement {
    public interface Listener {
        public void onObjectLink(Columns objectLink);
    }

    private Listener listener;

    private Columns objectLink;

    public ObjectLinkParser(final Listener listener) {
        super("objectLink");
        this.listener = listener;
        this.objectLink = new Columns();
        this.objectLink.setName("objectLink");
    }

    @Override
    public final void onStartElement(final String uri, final Attributes attributes, final XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);

        String value;
        // Each lookup key is this prefix followed by the local name; an attribute that is missing
        // leaves its field as it was.
        final String wordml = context.findNamespaceByIndex(-1).prefix;

        value = attributes.getValue(wordml + "drawAspect");
        if (value != null) {
            objectLink.drawAspect = value;
        }

        value = attributes.getValue(wordml + "id");
        if (value != null) {
            objectLink.id = value;
        }

        value = attributes.getValue(wordml + "progId");
        if (value != null) {
            objectLink.progId = value;
        }

        value = attributes.getValue(wordml + "shapeId");
        if (value != null) {
            objectLink.shapeId = value;
        }

        value = attributes.getValue(wordml + "fieldCodes");
        if (value != null) {
            objectLink.fieldCodes = value;
        }

        value = attributes.getValue(wordml + "updateMode");
        if (value != null) {
            objectLink.updateMode = value;
        }

        value = attributes.getValue(wordml + "lockedField");
        if (value != null) {
            objectLink.lockedField = value;
        }
        // Called once per element, after all seven lookups have run.
        listener.onObjectLink(objectLink);
    }
}
