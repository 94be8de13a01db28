package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Copies ext, idcntr, iddest and idsrc into a OfficeRelNode and hands it to the enclosing listener at the
 * start tag.
 */
public final class Rel extends TerminalElement{
	protected RelListener listener;
	public OfficeRelNode rel;
	
	public Rel(RelListener listener)
	{
		super(-6, "rel");
		
		if (listener!=null){
			this.listener = listener;
		}
		rel = new OfficeRelNode();
		rel.setName("rel");
	}
	
	@Override
	public final void onStartElement(String qName, Attributes atts, XmlStreamParser context) throws XmlParseException{
		super.onStartElement(qName, atts, context);
		String nsPrefix = context.findNamespaceByIndex(-5).prefix;
		String value = atts.getValue(nsPrefix+"ext");
		if (value!=null) rel.ext = value; 
		value = atts.getValue("idcntr");
		if (value!=null) rel.idCntr = value; 
		value = atts.getValue("iddest");
		if (value!=null) rel.idDest = value; 
		value = atts.getValue("idsrc");
		if (value!=null) rel.idSrc = value; 
		this.listener.onRel(rel); 
	}
}
