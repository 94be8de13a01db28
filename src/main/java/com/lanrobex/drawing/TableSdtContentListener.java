/*
 * Acts as the start handler inside a table-level sdt. Only sdtContent is entered, pushing a
 * TableChildListener and a scope end handler so the rows inside are parsed like direct table
 * children. Any other child is skipped.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

final class TableSdtContentListener extends ListenerHandlerBase implements StartHandler {

	public TableSdtContentListener(TableHandler inTable) {
		super(inTable);
	}

	@Override
	public final void handleStart(XmlStreamParser handler,String name,Attributes atts) {

		final TableHandler table=(TableHandler)owner.get();		
		String id=table.resolveName(name,handler);
		
		if(id.compareTo("sdtContent")==0)
		{
			table.pushStartHandler(new TableChildListener(table));
			table.pushEndHandler(new ScopeEndAllHandler(table,"sdtContent"));
		}
		else
		{
			handler.skipElement();
		}
	}
}
