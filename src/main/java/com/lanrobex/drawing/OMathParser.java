/*
 * Emits an OMath node for an oMath element with no attributes read and every child skipped in
 * handleStart; onEnd hands the node to the listener after the closing tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class OMathParser extends AbstractElement {
    public interface Listener {
        public void onOMath(OMath oMath);
    }

    private Listener listener;

    private OMath oMath;

    public OMathParser(final Listener listener) {
        super("oMath");
        this.listener = listener;
        this.oMath = new OMath();
        this.oMath.setName("oMath");
    }

    @Override
    protected final void onEnd(final XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        // The node is the one made in the constructor and never receives children from this class.
        listener.onOMath(oMath);
    }

    @Override
    public final void onStartElement(final String uri, final Attributes attributes, final XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
    }

    @Override
    public final void handleStart(final XmlStreamParser context, final String tagName, final Attributes attributes) {
        context.skipElement();
    }
}
