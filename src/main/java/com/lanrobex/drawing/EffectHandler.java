/*
 * Reads the val attribute of an effect element into an Effect node and hands that node to the
 * listener as soon as the start tag is seen, not at the end tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class EffectHandler extends TerminalElement {
    private EffectListener listener;

    private Effect effect;

    public EffectHandler(EffectListener listener) {
        super("effect");

        this.listener = listener;
        effect = new Effect();
        effect.setName("effect");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes,
            XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value = attributes.getValue(prefix + "val");
        // A missing val still reports the node, with its value left as constructed.
        if (value != null) {
            effect.value = value;
        }

        listener.accept(effect);
    }
}
