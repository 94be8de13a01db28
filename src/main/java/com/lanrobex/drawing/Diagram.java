/*
 * Builds a ContentNode for a diagram element. Attributes are copied from the start tag, each
 * relationtable child is parsed by its own RelationTable, and each finished table is appended as a
 * child. The node reaches the listener only when the element ends, and any other child element is
 * skipped whole. Diagram is the RelationTableListener of every table it starts, and that is how
 * the tables reach this node.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;

import org.xml.sax.Attributes;

public final class Diagram extends AbstractElement implements RelationTableListener{
	protected DiagramListener listener;
	public ContentNode diagram;
	
	public Diagram(DiagramListener listener)
	{
		super(-6, "diagram");
		
		if (listener!=null){
			this.listener = listener;
		}
		diagram = new ContentNode();
		diagram.setName("diagram");
	}
	
	@Override
	protected final void onEnd(XmlStreamParser context) throws XmlParseException{
		super.onEnd(context);
		// The node is reported at the end tag rather than the start tag because the child tables
		// are added between the two.
		this.listener.onDiagram(diagram); 
	}
	
	@Override
	public final void onStartElement(String qName, Attributes atts, XmlStreamParser context) throws XmlParseException{
		super.onStartElement(qName, atts, context);
		String nsPrefix = context.findNamespaceByIndex(-5).prefix;
		String value = atts.getValue("autoformat");
		if (value!=null) diagram.autoFormat = value; 
		value = atts.getValue("autolayout");
		if (value!=null) diagram.autoLayout = value; 
		value = atts.getValue("constrainbounds");
		if (value!=null) diagram.constrainBounds = value; 
		value = atts.getValue("dgmbasetextscale");
		// The dgm values go through Long.parseLong, so "12" becomes BigInteger 12, while "1.5" or
		// a number beyond the long range throws NumberFormatException and no later attributes are
		// read.
		if (value!=null) diagram.dgmBaseTextScale = BigInteger.valueOf(Long.parseLong(value)); 
		value = atts.getValue("dgmfontsize");
		if (value!=null) diagram.dgmFontSize = BigInteger.valueOf(Long.parseLong(value)); 
		value = atts.getValue("dgmscalex");
		if (value!=null) diagram.dgmScaleX = BigInteger.valueOf(Long.parseLong(value)); 
		value = atts.getValue("dgmscaley");
		if (value!=null) diagram.dgmScaleY = BigInteger.valueOf(Long.parseLong(value)); 
		value = atts.getValue("dgmstyle");
		if (value!=null) diagram.dgmStyle = BigInteger.valueOf(Long.parseLong(value)); 
		value = atts.getValue(nsPrefix+"ext");
		if (value!=null) diagram.ext = value; 
		value = atts.getValue("reverse");
		if (value!=null) diagram.reverse = value; 
	}
	
	@Override
	public final void handleStart(XmlStreamParser context, String qName, Attributes attributes)
			throws XmlParseException {
		// Names are resolved against namespace -6, and compareTo(...)==0 is an exact,
		// case-sensitive match, so only relationtable in that namespace starts a child.
		String full = resolveName(qName, context.findNamespaceByIndex(-6));
		if (full.compareTo("relationtable")==0){
			startChild(new RelationTable(this), context, qName, attributes);
		}else{
			context.skipElement();
		}
	}
	
	@Override
	public final void onRelationTable(RelationTableNode textRun) { 
		// Tables are appended as each one ends, which keeps them in document order.
		this.diagram.addChild(textRun); 
	}
}
