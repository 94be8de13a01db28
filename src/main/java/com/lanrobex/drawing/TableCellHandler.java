/*
 * Handles a table cell. A leading tcPr is parsed by the TcPrHandler, whose result comes back
 * through applyCellProperties and goes on to the writer. Every other child goes to the base
 * class's body content handling. Closing the cell calls endTableCell.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class TableCellHandler extends BodyContentElement implements CellPropertiesListener {
	public TableCellHandler(DocxReaderSink inContext) {
		super("tc",inContext);
		cellProperties = new TcPrHandler(this, inContext);
	}

	/**
	 * Built once in the constructor and reused for the cell's tcPr.
	 */
	protected TcPrHandler cellProperties;
	// set once the first child other than tcPr has been seen
	protected boolean propertiesDone;

	/**
	 * Closing the cell ends the table cell in the writer.
	 */
	@Override
	public final void onEnd(XmlStreamParser handler) {
		((DocxReaderSink) owner.get()).endTableCell();
	}

	@Override
	public final void onStartElement(String uri, Attributes attr, XmlStreamParser handler) throws XmlParseException {
		super.onStartElement(uri, attr, handler);
		// Reset at each start so the cell accepts tcPr again.
		propertiesDone = false;
	}

	@Override
	public final void handleStart(XmlStreamParser handler,String name,Attributes atts) throws XmlParseException {
		// tcPr is honoured only before any other child; a tcPr that comes later is passed to the
		// base class like body content.
		if (!propertiesDone && resolveName(name,handler).compareTo("tcPr") == 0) {
			startChild(cellProperties, handler,name,atts);
		} else {
			propertiesDone = true;
			super.handleStart(handler, name, atts);
		}
	}

	@Override
	public final void applyCellProperties(CellProperties inProperties) {
		((DocxReaderSink) owner.get()).setCellProperties(inProperties);
	}
}
