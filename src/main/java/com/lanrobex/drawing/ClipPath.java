/*
 * Reads the v attribute of a clippath start tag into a NamedBlock's path and reports that block to
 * the listener at once.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class ClipPath extends TerminalElement{
	protected ClipPathListener listener;
	public NamedBlock clipPath;
	
	public ClipPath(ClipPathListener listener)
	{
		super(-6, "clippath");
		
		if (listener!=null){
			this.listener = listener;
		}
		clipPath = new NamedBlock();
		clipPath.setName("clippath");
	}
	
	@Override
	public final void onStartElement(String qName, Attributes atts, XmlStreamParser context) throws XmlParseException{
		super.onStartElement(qName, atts, context);
		String value = atts.getValue("v");
		// Without a v attribute the path keeps its earlier value, and the block is still reported.
		if (value!=null) clipPath.path = value; 
		this.listener.onClipPath(clipPath); 
	}
}
