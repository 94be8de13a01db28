/*
 * Acts as the first start handler of a table. Bookmarks are started through tryBookmark. When that
 * returns false, a TableContentListener takes over for good and receives the same child.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

final class TableBodyListener extends ListenerHandlerBase implements StartHandler {

	public TableBodyListener(TableHandler inTable) {
		super(inTable);
	}

	@Override
	public final void handleStart(XmlStreamParser handler,String name,Attributes atts) throws XmlParseException {
		
		TableHandler table=(TableHandler)owner.get();
		if(table.tryBookmark(handler, name, atts)==false)
		{
			table.startHandler=new TableContentListener(table);
			table.startHandler.handleStart(handler, name, atts);
		}	
	}

}
