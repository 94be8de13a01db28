/*
 * Each of the uri, name and val attributes is looked up under the prefix of namespace index -1 and
 * copied into the node.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of one attr element into a AttrElementNode and reports it from the start tag.
 */
public final class AttrElement extends TerminalElement {
    private AttrCallback callback;
    private AttrElementNode attr;

    public AttrElement(AttrCallback callback) {
        super("attr");
        this.callback = callback;
        this.attr = new AttrElementNode();
        this.attr.setName("attr");
    }

    @Override
    public final void onStartElement(String tagName, Attributes attributes, XmlStreamParser parseContext) throws XmlParseException {
        super.onStartElement(tagName, attributes, parseContext);
        String prefix = parseContext.findNamespaceByIndex(-1).prefix;
        // Attributes are stored crosswise: uri goes into name, name into value and val into type.
        // A missing attribute leaves its field unchanged.
        String uriValue = attributes.getValue(String.valueOf(prefix) + "uri");
        if (uriValue != null) {
            this.attr.name = uriValue;
        }
        String nameValue = attributes.getValue(String.valueOf(prefix) + "name");
        if (nameValue != null) {
            this.attr.value = nameValue;
        }
        String typeValue = attributes.getValue(String.valueOf(prefix) + "val");
        if (typeValue != null) {
            this.attr.type = typeValue;
        }
        // Reported from the start tag rather than from the end, so the callback sees the node
        // before the element has finished.
        this.callback.onAttr(this.attr);
    }
}
