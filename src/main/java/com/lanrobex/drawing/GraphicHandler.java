/*
 * Parses a graphic element whose only handled child is graphicData. GraphicDataHandler gets this
 * object as its listener and, at its own end tag, hands back a GraphicDataModel that is added to
 * the GraphicModel; every other child is skipped. The GraphicModel reaches the listener only in
 * onEnd, after any graphicData child has ended.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class GraphicHandler extends AbstractElement implements GraphicDataListener {

    private GraphicListener listener;

    private GraphicModel model;

    public GraphicHandler(GraphicListener listener) {
        super(-1000, "graphic");

        this.listener = listener;
        this.model = new GraphicModel();
        model.setName("graphic");
    }

    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        // Reported at the end tag, with graphicData added to the model.
        this.listener.accept(this.model);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri, Attributes attributes) throws XmlParseException {
        // Unlike HeadersHandler, the name is resolved against a namespace looked up from the
        // context rather than against the context itself.
        String localName = resolveName(uri, context.findNamespaceByIndex(-1000));
        if ("graphicData".equals(localName)) {
            startChild(new GraphicDataHandler(this), context, uri, attributes);
        } else {
            context.skipElement();
        }
    }

    @Override
    public final void accept(GraphicDataModel element) {
        model.addGraphicData(element);
    }

}
