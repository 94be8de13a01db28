/*
 * Parses a graphicData element. Its uri attribute is read at the start tag. Each pic child is
 * parsed by a PicElement that reports a ShapeLine back here to be added to the model. The finished
 * GraphicDataModel goes to the listener at the end tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class GraphicDataHandler extends AbstractElement implements PicListener {

    private GraphicDataListener listener;

    private GraphicDataModel model;

    public GraphicDataHandler(GraphicDataListener listener) {
        super(-1000, "graphicData");

        this.listener = listener;
        this.model = new GraphicDataModel();
        model.setName("graphicData");
    }

    @Override
    protected final void onEnd(XmlStreamParser context) throws XmlParseException {
        super.onEnd(context);
        this.listener.accept(this.model);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        String value;
        // Unlike the other handlers here, uri is looked up by its bare name, with no namespace
        // prefix in front.
        value = attributes.getValue("uri");
        if (value != null) {
            model.uri = value;
        }
    }

    @Override
    public final void handleStart(XmlStreamParser context, String uri, Attributes attributes) throws XmlParseException {
        String localName = resolveName(uri, context.findNamespaceByIndex(-1002));
        if ("pic".equals(localName)) {
            startChild(new PicElement(this), context, uri, attributes);
        } else {
            context.skipElement();
        }
    }

    @Override
    public final void onPic(ShapeLine element) {
        model.addShape(element);
    }

}
