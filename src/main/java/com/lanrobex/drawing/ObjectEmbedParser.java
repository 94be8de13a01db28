/*
 * Fills an ObjectEmbed from five prefixed attributes of an objectEmbed element (drawAspect, id,
 * progId, shapeId and fieldCodes) and reports it from onStartElement instead of at the end tag.
 * Each value is kept as the raw attribute string.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class ObjectEmbedParser extends TerminalElement {
    public interface Listener {
        public void onObjectEmbed(ObjectEmbed objectEmbed);
    }

    private Listener listener;

    private ObjectEmbed objectEmbed;

    public ObjectEmbedParser(final Listener listener) {
        super("objectEmbed");
        this.listener = listener;
        this.objectEmbed = new ObjectEmbed();
        this.objectEmbed.setName("objectEmbed");
    }

    @Override
    public final void onStartElement(final String uri, final Attributes attributes, final XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);

        String value;
        // The prefix is fetched once and put before each name, so an attribute written under
        // another prefix is not found and its field stays unset.
        final String wordml = context.findNamespaceByIndex(-1).prefix;

        value = attributes.getValue(wordml + "drawAspect");
        if (value != null) {
            objectEmbed.drawAspect = value;
        }

        value = attributes.getValue(wordml + "id");
        if (value != null) {
            objectEmbed.id = value;
        }

        value = attributes.getValue(wordml + "progId");
        if (value != null) {
            objectEmbed.progId = value;
        }

        value = attributes.getValue(wordml + "shapeId");
        if (value != null) {
            objectEmbed.shapeId = value;
        }

        value = attributes.getValue(wordml + "fieldCodes");
        if (value != null) {
            objectEmbed.fieldCodes = value;
        }
        // The listener receives the object even when none of the five attributes were present.
        listener.onObjectEmbed(objectEmbed);
    }
}
