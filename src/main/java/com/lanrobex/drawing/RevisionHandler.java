/*
 * Turns a revision-mark element into a CustomXmlRangeStart carrying its id, author and date, and
 * reports it to the listener while the start tag is handled. The element name and the node name
 * both come from the constructor argument, so one class serves several marks: cellIns and cellDel
 * in CellPropertiesHandler, ins and del in TrPropertiesRevisionHandler.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class RevisionHandler extends TerminalElement {
    private RevisionListener listener;

    private CustomXmlRangeStart revision;

    public RevisionHandler(RevisionListener listener, String localName) {
        super(localName);

        this.listener = listener;
        revision = new CustomXmlRangeStart();
        revision.setName(localName);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes,
            XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value = attributes.getValue(prefix + "id");
        if (value != null) {
            revision.id = value;
        }
        value = attributes.getValue(prefix + "author");
        if (value != null) {
            revision.author = value;
        }
        value = attributes.getValue(prefix + "date");
        if (value != null) {
            revision.date = value;
        }

        listener.accept(revision);
    }

}
