/*
 * Builds a GridColumnList from the gridCol children of a tblGrid element and gives it to a
 * TableGridListener when the element ends. Each gridCol is parsed by a GridColElement that reports
 * back through acceptGridCol; any other child is skipped.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class TableGridElement extends AbstractElement implements
		GridColListener {
	
	private TableGridListener listener;
	private GridColumnList tableGrid;
	
	public TableGridElement(TableGridListener listener) {
		super("tblGrid");
		this.listener = listener;
		tableGrid = new GridColumnList();
		tableGrid.setName("tblGrid");
	}
	
	@Override
	final protected void onEnd(XmlStreamParser context) throws XmlParseException {
		super.onEnd(context);
		listener.acceptTableGrid(tableGrid);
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
		String localName = resolveName(name, context);
		if ("gridCol".equals(localName)) {
			startChild(new GridColElement(this), context, name, attributes);
		} else {
			context.skipElement();
		}
	}

	@Override
	public final void acceptGridCol(GridColumn parsedObject) {
		// GridColElement calls this at its start tag, so columns are added one at a time before
		// onEnd hands over the whole list.
		tableGrid.addChild(parsedObject);
	}
}
