package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Reports a InkNode holding annotation and the "i" attribute, stored as inkData, as soon as the
 * start tag is read.
 */
public final class Ink extends TerminalElement{
	protected InkListener listener;
	public InkNode ink;
	
	public Ink(InkListener listener)
	{
		super(-6, "ink");
		
		if (listener!=null){
			this.listener = listener;
		}
		ink = new InkNode();
		ink.setName("ink");
	}
	
	@Override
	public final void onStartElement(String qName, Attributes atts, XmlStreamParser context) throws XmlParseException{
		super.onStartElement(qName, atts, context);
		String value = atts.getValue("annotation");
		if (value!=null) ink.annotation = value; 
		value = atts.getValue("i");
		if (value!=null) ink.inkData = value; 
		this.listener.onInk(ink); 
	}
}
