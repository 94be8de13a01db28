/*
 * Reads the attributes of a lock start tag into a LockData as raw strings and reports the object
 * to the listener at once. Every attribute lands in a field named with a lock prefix, except ext,
 * which keeps its own name. ext is also the only one matched with a namespace prefix, the one at
 * index -5.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class Lock extends TerminalElement{
	protected LockListener listener;
	public LockData lock;
	
	public Lock(LockListener listener)
	{
		super(-6, "lock");
		
		if (listener!=null){
			this.listener = listener;
		}
		lock = new LockData();
		lock.setName("lock");
	}
	
	@Override
	public final void onStartElement(String qName, Attributes atts, XmlStreamParser context) throws XmlParseException{
		super.onStartElement(qName, atts, context);
		String nsPrefix = context.findNamespaceByIndex(-5).prefix;
		String value = atts.getValue("adjusthandles");
		if (value!=null) lock.lockAdjustHandles = value; 
		value = atts.getValue("aspectratio");
		if (value!=null) lock.lockAspectRatio = value; 
		value = atts.getValue("cropping");
		if (value!=null) lock.lockCropping = value; 
		value = atts.getValue(nsPrefix+"ext");
		if (value!=null) lock.ext = value; 
		value = atts.getValue("grouping");
		if (value!=null) lock.lockGrouping = value; 
		value = atts.getValue("position");
		if (value!=null) lock.lockPosition = value; 
		value = atts.getValue("rotation");
		if (value!=null) lock.lockRotation = value; 
		value = atts.getValue("selection");
		if (value!=null) lock.lockSelection = value; 
		value = atts.getValue("shapetype");
		if (value!=null) lock.lockShapeType = value; 
		value = atts.getValue("text");
		if (value!=null) lock.lockText = value; 
		value = atts.getValue("ungrouping");
		if (value!=null) lock.lockUnGrouping = value; 
		// The attribute is matched under the exact name verticies, like every other lookup here.
		value = atts.getValue("verticies");
		if (value!=null) lock.lockVerticies = value; 
		// The report is made at the start tag, so any attribute that is absent leaves its field at
		// LockData's initial value.
		this.listener.onLock(lock); 
	}
}
