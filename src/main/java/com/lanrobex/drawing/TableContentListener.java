/*
 * Enforces the order of table children: tblPr comes first and is parsed once, then at most one
 * tblGrid. After that, control passes to TableChildListener for rows and the rest.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

final class TableContentListener extends ListenerHandlerBase implements StartHandler {
	
	public TableContentListener(TableHandler inTable) {
		super(inTable);
	}
	
	@Override
	public final void handleStart(XmlStreamParser handler,String name,Attributes atts) throws XmlParseException {

		TableHandler table=(TableHandler)owner.get();		
		String id=table.resolveName(name,handler);
		
		if(!table.tblPrSeen && id.compareTo("tblPr")==0)
		{
			table.tblPrSeen=true;
			TableHandler.startChild(new TablePropsHandler(table,(DocxReaderSink)table.context.get()),handler,name,atts);
		}
		else
		if(table.tblPrSeen && !table.gridSeen && id.compareTo("tblGrid")==0)
		{
			table.gridSeen=true;
			// The grid handler reads the table's property bag in its constructor, so tblPr must
			// already have ended and called setProperties.
			TableGridHandler grid=new TableGridHandler(table);			
			table.context.get();
			TableHandler.startChild(grid,handler,name,atts);
		}
		else
		{
			// Any child other than tblPr that arrives before tblPr has been seen fails the parse.
			if(!table.tblPrSeen)
				throw new XmlParseException();
			
			table.startHandler=new TableChildListener(table);
			table.startHandler.handleStart(handler, name, atts);
		}
	}
}
