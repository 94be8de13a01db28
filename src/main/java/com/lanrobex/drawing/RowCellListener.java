/*
 * Dispatches the children of a table row after its tblPrEx and trPr are done. Cells and bookmarks
 * get new child handlers, the customXml and sdt wrappers push scope handlers on the row, and
 * everything else is skipped. The row is reached through a weak reference, and every call works on
 * that row's handler stacks.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class RowCellListener implements StartHandler {

	WeakReference rowRef;
	
	public RowCellListener(TableRowHandler inRow) {
		rowRef=new WeakReference<TableRowHandler>(inRow);
	}
	
	@Override
	public final void handleStart(XmlStreamParser handler,String name,Attributes atts) throws XmlParseException {
		
		TableRowHandler row=(TableRowHandler)rowRef.get();
		String id=row.resolveName(name, handler);
		if(id.compareTo("tc")==0)
		{
			TableRowHandler.startChild(new TableCellHandler((DocxReaderSink)row.context.get()), handler, name, atts);
		}
		else
		if(id.compareTo("customXml")==0)
		{
			// For customXml only an end handler is pushed, so the start handler stays as it is and
			// the wrapper's children are dispatched by it.
			row.pushEndHandler(new ScopeEndHandler(row,"customXml"));
		}
		else
		if(id.compareTo("sdt")==0)
		{
			row.pushEndHandler(new ScopeEndAllHandler(row,"sdt"));
			// This start handler accepts only sdtContent, which installs a RowCellListener again
			// for the content.
			row.pushStartHandler(new RowSdtContentListener(row));
		}
		else
		if(id.compareTo("bookmarkStart")==0)
		{
			TableRowHandler.startChild(new BookmarkStartElement((DocxReaderSink)row.context.get()), handler, name, atts);
		}
		else
		if(id.compareTo("bookmarkEnd")==0)
		{
			TableRowHandler.startChild(new BookmarkEndElement((DocxReaderSink)row.context.get()), handler, name, atts);
		}
		else
		{
			handler.skipElement();
		}
	}
}
