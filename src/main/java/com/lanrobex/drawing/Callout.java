/*
 * Handles a callout start tag by copying each attribute that is present into one Bookmark as its
 * raw text, then passing that Bookmark to the listener before any nested content is read. Absent
 * attributes leave the matching field as it was. The ext attribute is looked up under the prefix
 * of the namespace at index -5, and the others are looked up without a prefix.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class Callout extends TerminalElement{
	protected CalloutListener listener;
	public Bookmark callout;
	
	public Callout(CalloutListener listener)
	{
		super(-6, "callout");
		
		// Null is accepted here, but onStartElement calls the listener without a check, so a
		// Callout needs a listener before its tag is parsed.
		if (listener!=null){
			this.listener = listener;
		}
		callout = new Bookmark();
		callout.setName("callout");
	}
	
	@Override
	public final void onStartElement(String qName, Attributes atts, XmlStreamParser context) throws XmlParseException{
		super.onStartElement(qName, atts, context);
		String value = atts.getValue("accentbar");
		if (value!=null) callout.accentBar = value; 
		value = atts.getValue("angle");
		if (value!=null) callout.angle = value; 
		value = atts.getValue("distance");
		if (value!=null) callout.distance = value; 
		value = atts.getValue("drop");
		if (value!=null) callout.drop = value; 
		value = atts.getValue("dropauto");
		if (value!=null) callout.dropAuto = value; 
		value = atts.getValue("gap");
		if (value!=null) callout.gap = value; 
		value = atts.getValue("length");
		if (value!=null) callout.length = value; 
		value = atts.getValue("lengthspecified");
		if (value!=null) callout.lengthSpecified = value; 
		value = atts.getValue("minusx");
		if (value!=null) callout.minusX = value; 
		value = atts.getValue("minusy");
		if (value!=null) callout.minusY = value; 
		value = atts.getValue("on");
		if (value!=null) callout.on = value; 
		value = atts.getValue("textborder");
		if (value!=null) callout.textBorder = value; 
		value = atts.getValue("type");
		if (value!=null) callout.type = value; 
		// The lookup key is this prefix string followed directly by ext, so ext is found only
		// under the prefix registered for namespace -5.
		String nsPrefix = context.findNamespaceByIndex(-5).prefix;
		value = atts.getValue(nsPrefix+"ext");
		if (value!=null) callout.ext = value; 
		// The Bookmark comes from the constructor and is reported at the start tag, so the
		// listener gets it before any end tag is processed.
		this.listener.onCallout(callout); 
	}
}
