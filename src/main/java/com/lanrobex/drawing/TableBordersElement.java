package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Gathers the border children of tblBorders into one TableBorders, which is delivered at the end
 * tag.
 */
public final class TableBordersElement extends AbstractElement implements
		BorderListener {
	
	private TableBordersListener listener;
	private TableBorders tableBorders;

	public TableBordersElement(TableBordersListener listener) {
		super("tblBorders");
		this.listener = listener;
		tableBorders = new TableBorders();
		tableBorders.setTagName("tblBorders");
	}

	@Override
	final protected void onEnd(XmlStreamParser context) throws XmlParseException {
		super.onEnd(context);
		listener.acceptTableBorders(tableBorders);
	}

    @Override
    public final void onStart(String localName, Attributes attributes, XmlStreamParser context)
    throws XmlParseException
    {
        super.onStart(localName, attributes, context);
    }

	@Override
	public final void onChild(XmlStreamParser context, String name, Attributes attributes)
	throws XmlParseException
	{
		String localName = resolveName(name, context);
		if ("top".equals(localName)) {
			// Every side uses the same parser class; the name passed in is the only thing that
			// distinguishes the sides.
			startChild(new BorderElement(this,"top"), context, name, attributes);
		} else if ("start".equals(localName)) {
			startChild(new BorderElement(this,"start"), context, name, attributes);
		} else if ("left".equals(localName)) {
			startChild(new BorderElement(this,"left"), context, name, attributes);
		} else if ("bottom".equals(localName)) {
			startChild(new BorderElement(this,"bottom"), context, name, attributes);
		} else if ("end".equals(localName)) {
			startChild(new BorderElement(this,"end"), context, name, attributes);
		} else if ("right".equals(localName)) {
			startChild(new BorderElement(this,"right"), context, name, attributes);
		} else if ("insideH".equals(localName)) {
			startChild(new BorderElement(this,"insideH"), context, name, attributes);
		} else if ("insideV".equals(localName)) {
			startChild(new BorderElement(this,"insideV"), context, name, attributes);
		} else {
			// Unlisted children are skipped and never reach the TableBorders.
			context.skipElement();
		}
	}

	@Override
	public final void acceptBorderLine(BorderLine parsedObject) {
		// Lines are appended in document order; a side that appears twice is kept twice, and
		// neither replaces the other.
		tableBorders.addChild(parsedObject);
	}
}
