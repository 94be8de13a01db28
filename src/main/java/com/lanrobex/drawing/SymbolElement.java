/*
 * Parses a sym start tag, copying font into name and char2 into type of a NamedValue, and hands it
 * to the SymbolListener as soon as the attributes are read.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class SymbolElement extends TerminalElement {
	
	private SymbolListener listener;
	private NamedValue symbol;
	
	public SymbolElement(SymbolListener listener) {
		super("sym");
		this.listener = listener;
		symbol = new NamedValue();
		symbol.setName("sym");
	}
	
    @Override
    public final void onStartElement(String localName, Attributes attributes, XmlStreamParser context)
    throws XmlParseException
    {
        super.onStartElement(localName, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        // The NamedValue is rebuilt at each start tag, so the one made in the constructor is
        // replaced before it is ever delivered.
        symbol = new NamedValue();
        symbol.setName("sym");
        {
            String value = attributes.getValue(prefix + "font");
            if (value != null) {
                symbol.name = value;
            }
        }
        {
            String value = attributes.getValue(prefix + "char2");
            if (value != null) {
                symbol.type = value;
            }
        }
		listener.acceptSymbol(symbol);
    }
}
