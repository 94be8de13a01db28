/*
 * Reads a helpText element's type and val attributes into the name and value of a Link and reports
 * it at the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class HelpTextElement extends TerminalElement {
    private HelpTextListener listener;
    private Link helpText;

    public HelpTextElement(HelpTextListener listener) {
        super("helpText");
        this.listener = listener;
        this.helpText = new Link();
        this.helpText.setName("helpText");
    }

    @Override
    public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);

        final NamespaceDeclaration ns = parser.findNamespaceByIndex(-1);
        final String attPrefix = ns.prefix;
        String value;
        // Both attributes use the prefix of the namespace found for this index. An absent one
        // leaves the matching Link field as created, and the Link is reported either way.
        value = attributes.getValue(attPrefix + "type");
        if (value != null) {
            helpText.name = value;
        }
        value = attributes.getValue(attPrefix + "val");
        if (value != null) {
            helpText.value = value;
        }
        listener.onHelpText(helpText);
    }

}
