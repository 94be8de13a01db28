/*
 * Handles a complex start tag by copying only its ext attribute, keyed with the prefix of
 * namespace -5, into a NamedBlockAlt, which is then reported to the listener at once.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class Complex extends TerminalElement{
	protected ComplexListener listener;
	public NamedBlockAlt complex;
	
	public Complex(ComplexListener listener)
	{
		super(-6, "complex");
		
		if (listener!=null){
			this.listener = listener;
		}
		complex = new NamedBlockAlt();
		complex.setName("complex");
	}
	
	@Override
	public final void onStartElement(String qName, Attributes atts, XmlStreamParser context) throws XmlParseException{
		super.onStartElement(qName, atts, context);
		String nsPrefix = context.findNamespaceByIndex(-5).prefix;
		String value = atts.getValue(nsPrefix+"ext");
		if (value!=null) complex.ext = value; 
		// Called even when ext is absent, so each start tag yields one report.
		this.listener.onComplex(complex); 
	}
}
