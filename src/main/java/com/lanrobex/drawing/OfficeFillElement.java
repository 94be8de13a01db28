/*
 * Handles the fill element by copying its ext attribute, keyed with the -5 namespace prefix, and
 * its unprefixed type attribute into a Reference, then calling onFill with it at the start tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class OfficeFillElement extends TerminalElement{
	protected FillListener listener;
	public Reference fill;
	
	public OfficeFillElement(FillListener listener)
	{
		super(-6, "fill");
		
		if (listener!=null){
			this.listener = listener;
		}
		// The Reference is given the same local name, fill, that is passed to the superclass.
		fill = new Reference();
		fill.setName("fill");
	}
	
	@Override
	public final void onStartElement(String qName, Attributes atts, XmlStreamParser context) throws XmlParseException{
		super.onStartElement(qName, atts, context);
		String nsPrefix = context.findNamespaceByIndex(-5).prefix;
		String value = atts.getValue(nsPrefix+"ext");
		if (value!=null) fill.ext = value; 
		value = atts.getValue("type");
		if (value!=null) fill.type = value; 
		this.listener.onFill(fill); 
	}
}
