/*
 * Handles a tr element. It starts with RowChildListener for tblPrEx and trPr, then moves on to
 * cells through RowCellListener. Row properties that mark the row hidden suppress setRowProperties
 * and endTableRow, and RowChildListener skips every later child of a hidden row.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class TableRowHandler extends ScopedElement implements TablePropsListener, RowPropertiesListener {
	
	protected WeakReference context;
	protected boolean hidden;
	
	public TableRowHandler(DocxReaderSink inContext) {
		super("tr");
		context = new WeakReference<DocxReaderSink>(Preconditions.checkNotNull(inContext));
	}
	
	@Override
	public final void onStartElement(String uri, Attributes attr, XmlStreamParser handler) throws XmlParseException
	{
		super.onStartElement(uri, attr, handler);
		// Reset at each start so the hidden state of one row never carries over to the next.
		hidden=false;
		startHandler=new RowChildListener(this);
	}
	
	@Override
	public final void onEnd(XmlStreamParser handler)
	{
		// A hidden row makes no endTableRow() call on the writer.
		if(!hidden)
			((DocxReaderSink)context.get()).endTableRow();
	}
	
	@Override
	public final void setProperties(TablePropertyBag inProps)
	{
		if(!hidden)
			context.get();
	}

	@Override
	public final void applyRowProperties(CellBorders inBorders)
	{
		Property propHidden=inBorders.getProperty(CellBorders.HIDDEN);
		// hidden changes only when the properties carry HIDDEN; otherwise the earlier value is
		// kept.
		if(propHidden!=null) hidden=((BoolValue)propHidden).getValue();
		if(!hidden)
			((DocxReaderSink)context.get()).setRowProperties(inBorders);
	}
}
