/*
 * Acts as the first start handler of a row. It skips every child of a hidden row and parses
 * tblPrEx and trPr. On the first other child it hands the row over to a RowCellListener for the
 * rest.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

final class RowChildListener extends ListenerHandlerBase implements StartHandler {
	
	public RowChildListener(TableRowHandler row) {
		super(row);
	}

	@Override
	public final void handleStart(XmlStreamParser handler,String name,Attributes atts) throws XmlParseException {

		TableRowHandler row=(TableRowHandler) owner.get();
		if(row.hidden) handler.skipElement();
		else
		{
			String id=row.resolveName(name, handler);
			if(id.compareTo("tblPrEx")==0)
			{
				TableRowHandler.startChild(new TableExPropsHandler(row,(DocxReaderSink)row.context.get()), handler, name, atts);
			}
			else
			if(id.compareTo("trPr")==0)
			{
				TableRowHandler.startChild(new TrPrHandler(row), handler, name, atts);
			}
			else
			{
				// Replacing startHandler is permanent for this row, so a later tblPrEx or trPr
				// reaches RowCellListener, which skips it.
				row.startHandler=new RowCellListener(row);
				row.startHandler.handleStart(handler, name, atts);				
			}
		}
	}
}
