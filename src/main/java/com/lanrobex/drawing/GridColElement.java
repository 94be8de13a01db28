/*
 * Reads the w attribute of a gridCol start tag into a GridColumn and passes that object to a
 * GridColListener at once, without waiting for an end tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class GridColElement extends TerminalElement {
	
	private GridColListener listener;
	private GridColumn gridCol;
	
	public GridColElement(GridColListener listener) {
		super("gridCol");
		this.listener = listener;
		gridCol = new GridColumn();
		gridCol.setName("gridCol");
	}
	
    @Override
    public final void onStartElement(String localName, Attributes attributes, XmlStreamParser context)
    throws XmlParseException
    {
        super.onStartElement(localName, attributes, context);
        String prefix = context.findNamespaceByIndex(-1).prefix;
        {
            // SAX getValue(String) matches qualified names, so width is found only when written
            // with this prefix; otherwise the field keeps its prior value.
            String value = attributes.getValue(prefix + "w");
            if (value != null) {
                gridCol.width = value;
            }
        }
		listener.acceptGridCol(gridCol);
    }
}
