/*
 * Assembles an OleObjectData from an OLEObject element. Attributes come from the start tag, and
 * the LinkType, LockedField and FieldCodes children are parsed by text handlers that call back
 * into this object. The finished data goes to the listener at the end tag, and other children are
 * skipped whole. Only id is looked up under a namespace prefix, the one at index -200 rather than
 * -5.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class OleObject extends AbstractElement implements FieldCodesListener ,LinkTypeListener,LockedFieldListener{
	protected OleObjectListener listener;
	public OleObjectData oleObject;
	
	public OleObject(OleObjectListener listener)
	{
		super(-6, "OLEObject");
		
		if (listener!=null){
			this.listener = listener;
		}
		oleObject = new OleObjectData();
		oleObject.setName("OLEObject");
	}
	
	@Override
	protected final void onEnd(XmlStreamParser context) throws XmlParseException{
		super.onEnd(context);
		// Sent at the end tag so that the child text fields are already set when the listener sees
		// the object.
		this.listener.onOleObject(oleObject); 
	}
	
	@Override
	public final void onStartElement(String qName, Attributes atts, XmlStreamParser context) throws XmlParseException{
		super.onStartElement(qName, atts, context);
		String nsPrefix = context.findNamespaceByIndex(-200).prefix;
		String value = atts.getValue(nsPrefix+"id");
		if (value!=null) oleObject.id = value; 
		// These attribute names are matched in their capitalised form, such as DrawAspect;
		// lowercase spellings are not found.
		value = atts.getValue("DrawAspect");
		if (value!=null) oleObject.drawAspect = value; 
		value = atts.getValue("ObjectID");
		if (value!=null) oleObject.objectId = value; 
		value = atts.getValue("ProgID");
		if (value!=null) oleObject.progId = value; 
		value = atts.getValue("ShapeID");
		if (value!=null) oleObject.shapeId = value; 
		value = atts.getValue("UpdateMode");
		if (value!=null) oleObject.updateMode = value; 
	}
	
	@Override
	public final void handleStart(XmlStreamParser context, String qName, Attributes attributes)
			throws XmlParseException {
		String full = resolveName(qName, context.findNamespaceByIndex(-6));
		if (full.compareTo("LinkType")==0){
			// Each matching child gets a new handler with this object as its listener, so its text
			// lands in the matching oleObject field.
			startChild(new LinkType(this), context, qName, attributes);
		}else if (full.compareTo("LockedField")==0){
			startChild(new LockedField(this), context, qName, attributes);
		}else if (full.compareTo("FieldCodes")==0){
			startChild(new FieldCodes(this), context, qName, attributes);
		}else{
			context.skipElement();
		}
	}
	
	@Override
	public final void onLinkType(String text) { 
		// A repeated child overwrites the earlier text, so only the last LinkType, LockedField or
		// FieldCodes value is kept.
		this.oleObject.linkType = text; 
	}
	
	@Override
	public final void onLockedField(String text) { 
		this.oleObject.lockedField = text; 
	}
	
	@Override
	public final void onFieldCodes(String text) { 
		this.oleObject.fieldCodes = text; 
	}
}
