/*
 * Parses a tblGridChange element: its id attribute is read as a number into a GridSpec, and a
 * nested tblGrid is parsed by a TableGridElement whose GridColumnList is added as a child. The
 * filled GridSpec reaches the TableGridChangeListener in onEnd, after the nested grid has been
 * delivered.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;

import org.xml.sax.Attributes;

public final class TableGridChangeElement extends AbstractElement implements
		TableGridListener {
	
	private TableGridChangeListener listener;
	private GridSpec tableGridChange;
	
	public TableGridChangeElement(TableGridChangeListener listener) {
		super("tblGridChange");
		this.listener = listener;
		tableGridChange = new GridSpec();
		tableGridChange.setName("tblGridChange");
	}

	@Override
	final protected void onEnd(XmlStreamParser context) throws XmlParseException {
		super.onEnd(context);
		listener.acceptTableGridChange(tableGridChange);
	}
    
    @Override
    public final void onStartElement(String localName, Attributes attributes, XmlStreamParser context)
    throws XmlParseException
    {
        super.onStartElement(localName, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        {
            String value = attributes.getValue(prefix + "id");
            if (value != null) {
                // id must be a decimal long, e.g. "3" becomes 3; anything else throws
                // NumberFormatException out of the start handler. The number is stored in the
                // field named width.
                tableGridChange.width = BigInteger.valueOf(Long.parseLong(value));
            }
        }
    }
	
	@Override
	public final void handleStart(XmlStreamParser context, String name, Attributes attributes)
	throws XmlParseException
	{
		String localName = resolveName(name, context);
		if ("tblGrid".equals(localName)) {
			startChild(new TableGridElement(this), context, name, attributes);
		} else {
			context.skipElement();
		}
	}

	@Override
	public final void acceptTableGrid(GridColumnList parsedObject) {
		tableGridChange.addChild(parsedObject);
	}
}
