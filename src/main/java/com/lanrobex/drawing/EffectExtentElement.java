/*
 * Copies the l, t, r and b attributes of an effectExtent element, as strings, into the left, top,
 * right and bottom fields of an EffectExtent, and reports it at the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class EffectExtentElement extends TerminalElement {
    private EffectExtentListener listener;
    private EffectExtent effectExtent;

    public EffectExtentElement(EffectExtentListener listener) {
        super(-1001, "effectExtent");
        this.listener = listener;
        this.effectExtent = new EffectExtent();
        this.effectExtent.setName("effectExtent");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

        String value;
        // Unlike the other attribute readers here, the names are looked up without any namespace
        // prefix, so only unprefixed l, t, r and b match. A missing attribute leaves its field
        // untouched.
        value = attributes.getValue("l");
        if (value != null) {
            effectExtent.left = value;
        }
        value = attributes.getValue("t");
        if (value != null) {
            effectExtent.top = value;
        }
        value = attributes.getValue("r");
        if (value != null) {
            effectExtent.right = value;
        }
        value = attributes.getValue("b");
        if (value != null) {
            effectExtent.bottom = value;
        }
        listener.onEffectExtent(effectExtent);
    }

}
