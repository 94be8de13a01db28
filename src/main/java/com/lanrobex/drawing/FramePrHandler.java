/*
 * Parses a framePr leaf element into a FramePrModel from fifteen attributes and reports it at the
 * start tag. Only lines is converted to a number; every other attribute is stored as the raw
 * string.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;

import org.xml.sax.Attributes;

public final class FramePrHandler extends TerminalElement {

    private FramePrListener listener;

    private FramePrModel model;

    public FramePrHandler(FramePrListener listener) {
        super("framePr");

        this.listener = listener;
        this.model = new FramePrModel();
        model.setName("framePr");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        // A fresh FramePrModel is made at each start, so the one built in the constructor is
        // replaced before use, and a model handed to the listener earlier is not changed by a
        // later framePr.
        this.model = new FramePrModel();
        model.setName("framePr");
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value;
        value = attributes.getValue(prefix + "dropCap");
        if (value != null) {
            model.dropCap = value;
        }
        value = attributes.getValue(prefix + "lines");
        if (value != null) {
            // lines goes through Long.parseLong, so "3" becomes BigInteger 3, while text such as
            // "2.5", an empty value or a number past the long range throws NumberFormatException
            // out of this method before the listener is called.
            model.lines = BigInteger.valueOf(Long.parseLong(value));
        }
        value = attributes.getValue(prefix + "w");
        // w and h are stored in the width and height fields, not in fields named after the
        // attributes.
        if (value != null) {
            model.width = value;
        }
        value = attributes.getValue(prefix + "h");
        if (value != null) {
            model.height = value;
        }
        value = attributes.getValue(prefix + "vSpace");
        if (value != null) {
            model.vSpace = value;
        }
        value = attributes.getValue(prefix + "hSpace");
        if (value != null) {
            model.hSpace = value;
        }
        value = attributes.getValue(prefix + "wrap");
        if (value != null) {
            model.wrap = value;
        }
        value = attributes.getValue(prefix + "hAnchor");
        if (value != null) {
            model.hAnchor = value;
        }
        value = attributes.getValue(prefix + "vAnchor");
        if (value != null) {
            model.vAnchor = value;
        }
        value = attributes.getValue(prefix + "x");
        if (value != null) {
            model.x = value;
        }
        value = attributes.getValue(prefix + "xAlign");
        if (value != null) {
            model.xAlign = value;
        }
        value = attributes.getValue(prefix + "y");
        if (value != null) {
            model.y = value;
        }
        value = attributes.getValue(prefix + "yAlign");
        if (value != null) {
            model.yAlign = value;
        }
        value = attributes.getValue(prefix + "hRule");
        if (value != null) {
            model.hRule = value;
        }
        value = attributes.getValue(prefix + "anchorLock");
        if (value != null) {
            model.anchorLock = value;
        }
        this.listener.accept(this.model);
    }

}
