/*
 * Handles table children after tblPr and tblGrid. Each tr gets a new TableRowHandler, and
 * customXml and sdt push scope handlers on the table. Anything else goes to handleBookmark, which
 * starts bookmarks and skips the rest.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

final class TableChildListener extends ListenerHandlerBase implements StartHandler {
	
	public TableChildListener(TableHandler inTable) {
		super(inTable);
	}
	
	@Override
	public final void handleStart(XmlStreamParser handler,String name,Attributes atts) throws XmlParseException {
		
		TableHandler table=(TableHandler)owner.get();	
		String id=table.resolveName(name,handler);
		
		if(id.compareTo("tr")==0)
		{
			TableHandler.startChild(new TableRowHandler((DocxReaderSink)table.context.get()), handler, name, atts);
		}
		else
		if(id.compareTo("customXml")==0)
		{
			table.pushEndHandler(new ScopeEndHandler(table,"customXml"));
		}
		else
		if(id.compareTo("sdt")==0)
		{
			// The pushed start handler accepts only sdtContent, which then installs another
			// TableChildListener for the rows inside.
			table.pushStartHandler(new TableSdtContentListener(table));
			table.pushEndHandler(new ScopeEndAllHandler(table,"sdt"));
		}
		else
		{
			table.handleBookmark(handler, name, atts);
		}
	}
}
