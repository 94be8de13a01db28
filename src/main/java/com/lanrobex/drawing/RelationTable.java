/*
 * Parses a relationtable element. Its ext attribute, keyed by the -5 namespace prefix, is copied
 * into a RelationTableNode. Each rel child is parsed by a Rel handler that calls back here, and
 * the node goes to the enclosing listener when the element ends. Elements other than rel are
 * skipped.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Collects rel children into a RelationTableNode in document order and reports the table only after its
 * last child finishes.
 */
public final class RelationTable extends AbstractElement implements RelListener{
	protected RelationTableListener listener;
	public RelationTableNode relationTable;
	
	public RelationTable(RelationTableListener listener)
	{
		super(-6, "relationtable");
		
		if (listener!=null){
			this.listener = listener;
		}
		relationTable = new RelationTableNode();
		relationTable.setName("relationtable");
	}
	
	@Override
	protected final void onEnd(XmlStreamParser context) throws XmlParseException{
		super.onEnd(context);
		// A table with no rel children is still reported, just with nothing added.
		this.listener.onRelationTable(relationTable); 
	}
	
	@Override
	public final void onStartElement(String qName, Attributes atts, XmlStreamParser context) throws XmlParseException{
		super.onStartElement(qName, atts, context);
		String nsPrefix = context.findNamespaceByIndex(-5).prefix;
		String value = atts.getValue(nsPrefix+"ext");
		if (value!=null) relationTable.ext = value; 
	}
	
	@Override
	public final void handleStart(XmlStreamParser context, String qName, Attributes attributes)
			throws XmlParseException {
		String full = resolveName(qName, context.findNamespaceByIndex(-6));
		// Only an exact, case-sensitive match on the resolved name rel starts a child; anything
		// else, subtree included, goes to skipElement.
		if (full.compareTo("rel")==0){
			startChild(new Rel(this), context, qName, attributes);
		}else{
			context.skipElement();
		}
	}
	
	@Override
	public final void onRel(OfficeRelNode font2) { 
		// Each Rel reports at its own start tag, so the rel nodes are appended in document order.
		this.relationTable.addChild(font2); 
	}
}
