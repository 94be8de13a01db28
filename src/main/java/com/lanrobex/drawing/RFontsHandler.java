/*
 * Parses an rFonts leaf element into an RFontsModel, copying nine attributes as raw strings and
 * reporting the model at the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class RFontsHandler extends TerminalElement {

    private RFontsListener listener;

    private RFontsModel model;

    public RFontsHandler(RFontsListener listener) {
        super("rFonts");

        this.listener = listener;
        this.model = new RFontsModel();
        model.setName("rFonts");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser context) throws XmlParseException {
        super.onStartElement(uri, attributes, context);
        // Each key is the prefix string followed directly by the local name. Absent attributes
        // leave their fields unchanged, and since the model is made once in the constructor, a
        // second start keeps values from the first.
        String prefix = context.findNamespaceByIndex(-1).prefix;
        String value;
        value = attributes.getValue(prefix + "hint");
        if (value != null) {
            model.hint = value;
        }
        value = attributes.getValue(prefix + "ascii");
        if (value != null) {
            model.ascii = value;
        }
        value = attributes.getValue(prefix + "hAnsi");
        if (value != null) {
            model.hAnsi = value;
        }
        value = attributes.getValue(prefix + "eastAsia");
        if (value != null) {
            model.eastAsia = value;
        }
        value = attributes.getValue(prefix + "cs");
        if (value != null) {
            model.cs = value;
        }
        value = attributes.getValue(prefix + "asciiTheme");
        if (value != null) {
            model.asciiTheme = value;
        }
        value = attributes.getValue(prefix + "hAnsiTheme");
        if (value != null) {
            model.hAnsiTheme = value;
        }
        value = attributes.getValue(prefix + "eastAsiaTheme");
        if (value != null) {
            model.eastAsiaTheme = value;
        }
        // The key read is cstheme, all in lower case; getValue matches names exactly, so only that
        // spelling fills csTheme.
        value = attributes.getValue(prefix + "cstheme");
        if (value != null) {
            model.csTheme = value;
        }
        this.listener.accept(this.model);
    }

}
