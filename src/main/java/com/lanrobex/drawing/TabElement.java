/*
 * Parses a tab start tag into a BorderEntry, storing val in side, leader in style and pos in
 * color, then passes it to the TabListener as soon as the attributes are read.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class TabElement extends TerminalElement {
	
	private TabListener listener;
	private BorderEntry tab;
	
	public TabElement(TabListener listener) {
		super("tab");
		this.listener = listener;
		tab = new BorderEntry();
		tab.setName("tab");
	}
	
    @Override
    public final void onStartElement(String localName, Attributes attributes, XmlStreamParser context)
    throws XmlParseException
    {
        super.onStartElement(localName, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        {
            // All three values stay unparsed strings, so pos is not checked as a number here; a
            // missing attribute leaves its field unchanged.
            String value = attributes.getValue(prefix + "val");
            if (value != null) {
                tab.side = value;
            }
        }
        {
            String value = attributes.getValue(prefix + "leader");
            if (value != null) {
                tab.style = value;
            }
        }
        {
            String value = attributes.getValue(prefix + "pos");
            if (value != null) {
                tab.color = value;
            }
        }
		listener.acceptTab(tab);
    }
}
