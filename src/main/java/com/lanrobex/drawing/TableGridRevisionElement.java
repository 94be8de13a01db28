/*
 * Parses a tblGrid element that may hold both gridCol children and a tblGridChange, collecting
 * both into one TblGridNode that a TableGridRevisionListener gets at the end tag. This class
 * listens to GridColElement and TableGridChangeElement, and both callbacks add to the same node,
 * so columns and the change record sit side by side as children.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class TableGridRevisionElement extends AbstractElement implements
		TableGridChangeListener, GridColListener {
	
	private TableGridRevisionListener listener;
	private TblGridNode tableGridRevision;
	
	public TableGridRevisionElement(TableGridRevisionListener listener) {
		// The tag name tblGrid is shared with TableGridElement; which of the two parses a given
		// tblGrid depends on which parent constructs it.
		super("tblGrid");
		this.listener = listener;
		tableGridRevision = new TblGridNode();
		tableGridRevision.setName("tblGrid");
	}
	
	@Override
	final protected void onEnd(XmlStreamParser context) throws XmlParseException {
		super.onEnd(context);
		listener.acceptTableGridRevision(tableGridRevision);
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
		} else if ("tblGridChange".equals(localName)) {
			startChild(new TableGridChangeElement(this), context, name, attributes);
		} else {
			context.skipElement();
		}
	}

	@Override
	public final void acceptGridCol(GridColumn parsedObject) {
		tableGridRevision.addChild(parsedObject);
	}
	
	@Override
	public final void acceptTableGridChange(GridSpec parsedObject) {
		tableGridRevision.addChild(parsedObject);
	}
}
