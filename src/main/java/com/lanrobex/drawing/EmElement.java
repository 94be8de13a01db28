/*
 * Reads the val attribute of an em element into a Tag's tagValue and reports the Tag to the
 * listener at the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class EmElement extends TerminalElement {
    private EmListener listener;
    private Tag em;

    public EmElement(EmListener listener) {
        super("em");
        this.listener = listener;
        this.em = new Tag();
        this.em.setName("em");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

        final NamespaceDeclaration ns = parser.findNamespaceByIndex(-1);
        final String attPrefix = ns.prefix;
        String value;
        value = attributes.getValue(attPrefix + "val");
        // Both branches assign, so afterwards tagValue is exactly the val string or null, whatever
        // the Tag held initially.
        if (value != null) {
            em.tagValue = value;
        } else {
            em.tagValue = null;
        }
        // The Tag is reported even without val, so tagValue may be null.
        listener.onEm(em);
    }

}
