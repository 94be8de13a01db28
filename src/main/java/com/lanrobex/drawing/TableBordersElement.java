/*
 * Collects the border children of a tblBorders element into a TableBorders object and delivers it
 * to a TableBordersListener when the element ends. handleStart starts a BorderParser for each
 * recognised side name, and that parser reports back through onBorderLine. Because delivery
 * happens in onEnd, the listener sees the object only after every border child has been added.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class TableBordersElement extends AbstractElement implements BorderParser.Listener {
	
	private TableBordersListener listener;
	private TableBorders tableBorders;

	public TableBordersElement(TableBordersListener listener) {
		super("tblBorders");
		this.listener = listener;
		tableBorders = new TableBorders();
		tableBorders.setName("tblBorders");
	}

	@Override
	final protected void onEnd(XmlStreamParser context) throws XmlParseException {
		super.onEnd(context);
		listener.acceptTableBorders(tableBorders);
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
		// Eight names are accepted, covering both start/end and left/right spellings plus insideH
		// and insideV; each BorderParser gets the matched name and this object as its listener,
		// while any other child goes to context.skipElement.
		String localName = resolveName(name, context);
		if ("top".equals(localName)) {
			startChild(new BorderParser(this,"top"), context, name, attributes);
		} else if ("start".equals(localName)) {
			startChild(new BorderParser(this,"start"), context, name, attributes);
		} else if ("left".equals(localName)) {
			startChild(new BorderParser(this,"left"), context, name, attributes);
		} else if ("bottom".equals(localName)) {
			startChild(new BorderParser(this,"bottom"), context, name, attributes);
		} else if ("end".equals(localName)) {
			startChild(new BorderParser(this,"end"), context, name, attributes);
		} else if ("right".equals(localName)) {
			startChild(new BorderParser(this,"right"), context, name, attributes);
		} else if ("insideH".equals(localName)) {
			startChild(new BorderParser(this,"insideH"), context, name, attributes);
		} else if ("insideV".equals(localName)) {
			startChild(new BorderParser(this,"insideV"), context, name, attributes);
		} else {
			context.skipElement();
		}
	}

	@Override
	public final void onBorderLine(BorderNode parsedObject) {
		// Called by each child BorderParser with its BorderNode; every call adds to the one
		// TableBorders this parser owns.
		tableBorders.addChild(parsedObject);
	}
}
