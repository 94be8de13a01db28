/*
 * Gathers the per-side margin children of a tblCellMar element into a TableCellMargins object and
 * passes it to a TableCellMarginsListener at the end tag. For each of six side names a
 * CellMarginElement is started with this object as its listener, and every TableMeasure it reports
 * is added through acceptTableMeasure. Any other child is skipped.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class TableCellMarginsElement extends AbstractElement implements CellMarginListener {
	
	private TableCellMarginsListener listener;
	private TableCellMargins cellMargins;
	
	public TableCellMarginsElement(TableCellMarginsListener listener) {
		super("tblCellMar");
		this.listener = listener;
		cellMargins = new TableCellMargins();
		cellMargins.setName("tblCellMar");
	}
	
	@Override
	final protected void onEnd(XmlStreamParser context) throws XmlParseException {
		super.onEnd(context);
		// Delivery waits for the end tag so that all margins have already been added when the
		// listener sees the object.
		listener.acceptCellMargins(cellMargins);
	}
    
    @Override
    public final void onStartElement(String localName, Attributes attributes, XmlStreamParser context)
    throws XmlParseException
    {
        super.onStartElement(localName, attributes, context);
    }
	
	@Override
	public final void handleStart(XmlStreamParser context, String name, Attributes attributes)
	throws XmlParseException
	{
		// resolveName reduces the tag to the name compared below; the matched name is also passed
		// on as the child parser's name.
		String localName = resolveName(name, context);
		if ("top".equals(localName)) {
			startChild(new CellMarginElement(this,"top"), context, name, attributes);
		} else if ("start".equals(localName)) {
			startChild(new CellMarginElement(this,"start"), context, name, attributes);
		} else if ("left".equals(localName)) {
			startChild(new CellMarginElement(this,"left"), context, name, attributes);
		} else if ("bottom".equals(localName)) {
			startChild(new CellMarginElement(this,"bottom"), context, name, attributes);
		} else if ("end".equals(localName)) {
			startChild(new CellMarginElement(this,"end"), context, name, attributes);
		} else if ("right".equals(localName)) {
			startChild(new CellMarginElement(this,"right"), context, name, attributes);
		} else {
			context.skipElement();
		}
	}

	@Override
	public final void acceptTableMeasure(TableMeasure parsedObject) {
		cellMargins.addChild(parsedObject);
	}
}
