/*
 * Copies five attributes of an eastAsianLayout element into a Section and reports it to the
 * listener at the start tag. id goes to title, combine to author, combineBrackets to date, vert to
 * kind and vertCompress to status, all as raw strings with no parsing. Each absent attribute
 * leaves its field as the Section was created.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class EastAsianLayoutElement extends TerminalElement {
    private EastAsianLayoutListener listener;
    private Section eastAsianLayout;

    public EastAsianLayoutElement(EastAsianLayoutListener listener) {
        super("eastAsianLayout");
        this.listener = listener;
        this.eastAsianLayout = new Section();
        this.eastAsianLayout.setName("eastAsianLayout");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

        // Every attribute is looked up under the prefix of the namespace found for this index, so
        // attributes written under a different prefix are not matched.
        final NamespaceDeclaration ns = parser.findNamespaceByIndex(-1);
        final String attPrefix = ns.prefix;
        String value;
        value = attributes.getValue(attPrefix + "id");
        if (value != null) {
            eastAsianLayout.title = value;
        }
        value = attributes.getValue(attPrefix + "combine");
        if (value != null) {
            eastAsianLayout.author = value;
        }
        value = attributes.getValue(attPrefix + "combineBrackets");
        if (value != null) {
            eastAsianLayout.date = value;
        }
        value = attributes.getValue(attPrefix + "vert");
        if (value != null) {
            eastAsianLayout.kind = value;
        }
        value = attributes.getValue(attPrefix + "vertCompress");
        if (value != null) {
            eastAsianLayout.status = value;
        }
        listener.onEastAsianLayout(eastAsianLayout);
    }

}
