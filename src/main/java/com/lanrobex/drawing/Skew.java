/*
 * Reads a skew start tag into a VmlSkew and reports it. The listener call is guarded, so a Skew
 * built with a null listener still parses the tag but reports nothing. Only ext is looked up under
 * the -5 namespace prefix.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Copies ext, id, matrix, offset, on and origin into a VmlSkew as strings; the listener is called
 * once per start tag.
 */
public final class Skew extends TerminalElement{
	protected SkewListener listener;
	public VmlSkew skew;
	
	public Skew(SkewListener listener)
	{
		super(-6, "skew");
		
		if (listener!=null){
			this.listener = listener;
		}
		skew = new VmlSkew();
		skew.setName("skew");
	}
	
	@Override
	public final void onStartElement(String qName, Attributes atts, XmlStreamParser context) throws XmlParseException{
		super.onStartElement(qName, atts, context);
		String nsPrefix = context.findNamespaceByIndex(-5).prefix;
		String value = atts.getValue(nsPrefix+"ext");
		if (value!=null) skew.ext = value; 
		value = atts.getValue("id");
		if (value!=null) skew.id = value; 
		value = atts.getValue("matrix");
		// matrix, offset and origin are kept as the unparsed attribute text.
		if (value!=null) skew.matrix = value; 
		value = atts.getValue("offset");
		if (value!=null) skew.offset = value; 
		value = atts.getValue("on");
		if (value!=null) skew.on = value; 
		value = atts.getValue("origin");
		if (value!=null) skew.origin = value; 
		// With a null listener the VmlSkew is still filled and can be read through the public skew
		// field.
		if (this.listener!=null) this.listener.onSkew(skew); 
	}
}
