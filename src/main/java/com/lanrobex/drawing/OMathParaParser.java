/*
 * Produces an OMathPara for an oMathPara element without reading any attributes or content, and
 * reports it to the listener from onEnd.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class OMathParaParser extends AbstractElement {
    public interface Listener {
        public void onOMathPara(OMathPara oMathPara);
    }

    private Listener listener;

    private OMathPara oMathPara;

    public OMathParaParser(final Listener listener) {
        super("oMathPara");
        this.listener = listener;
        this.oMathPara = new OMathPara();
        this.oMathPara.setName("oMathPara");
    }

    @Override
    protected final void onEnd(final XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        listener.onOMathPara(oMathPara);
    }

    @Override
    public final void onStartElement(final String uri, final Attributes attributes, final XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
    }

    @Override
    public final void handleStart(final XmlStreamParser context, final String tagName, final Attributes attributes) {
        // Every nested element goes to skipElement, so the OMathPara delivered carries only the
        // name set in the constructor.
        context.skipElement();
    }
}
