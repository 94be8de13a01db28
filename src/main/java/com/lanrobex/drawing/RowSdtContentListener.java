/*
 * Acts as the start handler inside a row-level sdt. Only sdtContent is entered: it pushes a scope
 * end and a RowCellListener, so its children are parsed like row children. Any other sdt child is
 * skipped.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class RowSdtContentListener implements StartHandler {

	WeakReference rowRef;
	
	public RowSdtContentListener(TableRowHandler inRow) {
		rowRef=new WeakReference<TableRowHandler>(inRow);
	}
	
	@Override
	public final void handleStart(XmlStreamParser handler,String name,Attributes atts) {
		TableRowHandler row=(TableRowHandler)rowRef.get();
		String id = row.resolveName(name, handler);
		if(id.compareTo("sdtContent")==0)
		{
			row.pushEndHandler(new ScopeEndAllHandler(row,"sdtContent"));
			row.pushStartHandler(new RowCellListener(row));
		}
		else
			handler.skipElement();
	}

}
