/*
 * Collects the inline drawings inside a drawing element into a ShapeGroup and passes it to the
 * listener once the element ends. Only inline children get a parser, an InlineDrawingParser with
 * this object as sink, and its results arrive through accept, which appends to the group. anchor
 * and every other child are skipped, so a drawing that holds only anchors yields a group with
 * nothing added.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class DrawingGroupElement extends AbstractElement
        implements InlineDrawingListener {

    private DrawingListener listener;
    private ShapeGroup drawing;

    public DrawingGroupElement(DrawingListener listener) {
        super("drawing");
        this.listener = listener;
        this.drawing = new ShapeGroup();
        this.drawing.setName("drawing");
    }

    @Override
    protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
        super.onEnd(parser);
        // The listener gets the group at the end tag, with the inline results added.
        this.listener.onDrawing(this.drawing);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

    }

    @Override
    public final void handleStart(XmlStreamParser parser, String uri, Attributes attributes) throws XmlParseException {
        // Child names are resolved against the namespace declaration the parser returns for this
        // index, not through the overload that takes the parser itself.
        final NamespaceDeclaration ns = parser.findNamespaceByIndex(-1001);
        final String localname = resolveName(uri, ns);
        if ("inline".equals(localname)) {
            startChild(new InlineDrawingParser(this), parser, uri, attributes);
        } else if ("anchor".equals(localname)) {
            parser.skipElement();
        } else {
            parser.skipElement();
        }
    }

    @Override
    public final void accept(TextRunProperties textRunProperties) {
        drawing.addChild(textRunProperties);
    }


}
