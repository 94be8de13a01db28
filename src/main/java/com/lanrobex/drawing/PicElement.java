/*
 * Collects the blip fill of a pic element into a ShapeLine and passes it to the listener after the
 * closing tag. handleStart starts a BlipFillElement, with this object as sink, only for blipFill;
 * nvPicPr, spPr and any other child are skipped. BlipFillElement reports through onBlipFill, which
 * appends, so a pic without blipFill yields a ShapeLine with nothing added here.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class PicElement extends AbstractElement
        implements BlipFillCallback {
    private PicListener listener;
    private ShapeLine pic;

    public PicElement(PicListener listener) {
        super(-1002, "pic");
        this.listener = listener;
        this.pic = new ShapeLine();
        this.pic.setName("pic");
    }

    @Override
    protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
        super.onEnd(parser);
        // The listener gets the ShapeLine at the end tag, with the blip fill added through
        // onBlipFill.
        this.listener.onPic(this.pic);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

    }

    @Override
    public final void handleStart(XmlStreamParser parser, String uri, Attributes attributes) throws XmlParseException {
        // The same index given to the constructor selects the namespace used to resolve child
        // names.
        final NamespaceDeclaration ns = parser.findNamespaceByIndex(-1002);
        final String localname = resolveName(uri, ns);
        if ("nvPicPr".equals(localname)) {
            parser.skipElement();
        } else if ("blipFill".equals(localname)) {
            startChild(new BlipFillElement(this), parser, uri, attributes);
        } else if ("spPr".equals(localname)) {
            parser.skipElement();
        } else {
            parser.skipElement();
        }
    }

    @Override
    public final void onBlipFill(BlipFillNode blipFill) {
        pic.addChild(blipFill);
    }


}
