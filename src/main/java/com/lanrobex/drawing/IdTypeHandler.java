/*
 * Parses a leaf element whose name the caller chooses, storing its id and type attributes in a
 * ContentControl and reporting it at the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class IdTypeHandler extends TerminalElement {

    private IdTypeListener listener;

    private ContentControl model;

    /**
     * The name goes to both the superclass and the model, so one class can serve several element
     * names that carry the same id and type attributes.
     */
    public IdTypeHandler(IdTypeListener listener, String name) {
        super(name);

        this.listener = listener;
        this.model = new ContentControl();
        model.setName(name);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value;
        value = attributes.getValue(prefix + "id");
        if (value != null) {
            model.text = value;
        }
        value = attributes.getValue(prefix + "type");
        if (value != null) {
            model.type = value;
        }
        this.listener.accept(this.model);
    }

}
