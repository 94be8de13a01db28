/*
 * Builds a Control named checkBox from a checkBox element's children and hands it to a
 * CheckBoxListener when the element ends. handleStart starts a child parser for size, sizeAuto,
 * default2 and checked, giving each this object and the child's name, and skips any other child.
 * The child parsers report back through accept and onVal, which both append to the one Control, so
 * its children follow the order the callbacks arrive.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class CheckBoxElement extends AbstractElement
        implements ValListener, ValParser.Listener {
    /**
     * Set once in the constructor and used only in onEnd.
     */
    private CheckBoxListener listener;
    private Control checkBox;

    public CheckBoxElement(CheckBoxListener listener) {
        super("checkBox");
        this.listener = listener;
        this.checkBox = new Control();
        this.checkBox.setName("checkBox");
    }

    @Override
    protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
        super.onEnd(parser);
        // The listener gets the Control at the end tag, with the child results added.
        this.listener.onCheckBox(this.checkBox);
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

    }

    @Override
    public final void handleStart(XmlStreamParser parser, String uri, Attributes attributes) throws XmlParseException {
        final String localname = resolveName(uri, parser);
        if ("size".equals(localname)) {
            startChild(new ValHandler(this, "size"), parser, uri, attributes);
        } else if ("sizeAuto".equals(localname)) {
            startChild(new ValParser(this, "sizeAuto"), parser, localname, attributes);
        } else if ("default2".equals(localname)) {
            startChild(new ValParser(this, "default2"), parser, localname, attributes);
        } else if ("checked".equals(localname)) {
            startChild(new ValParser(this, "checked"), parser, localname, attributes);
        } else {
            parser.skipElement();
        }
    }

    /**
     * Both callbacks append to the same Control and never replace an earlier child, so a repeated
     * child element adds a second entry.
     */
    @Override
    public final void accept(Spacing spacing) {
        checkBox.addChild(spacing);
    }

    @Override
    public final void onVal(Caption caption) {
        checkBox.addChild(caption);
    }


}
