/*
 * Collects the gridCol widths of a tblGrid through GridColHandler children, which append to
 * gridCols. On end, the list is stored in the table's property bag, which was captured at
 * construction.
 */
package com.lanrobex.drawing;

import java.util.List;

import org.xml.sax.Attributes;

public final class TableGridHandler extends ScopedElement {

	List gridCols;
	private TablePropertyBag tableProps;
	
	public TableGridHandler(TableGridOwner inOwner) {
		super("tblGrid");
		tableProps = inOwner.getProperties();
	}

	@Override
	protected final void onEnd(XmlStreamParser handler) throws XmlParseException {
		super.onEnd(handler);
		// If the owner had no bag yet, the widths are dropped.
		if (this.tableProps != null) {
			this.tableProps.setGridCols(this.gridCols);
		}
		// Cleared so the next gridCol handled after this one starts a new list.
		this.gridCols = null;
	}

	@Override
	public final void handleStart(XmlStreamParser handler,String name,Attributes atts) throws XmlParseException {
		// we should expect, amongst others, <gridCol>
		if ("gridCol".equals(resolveName(name,handler))) {
			startChild(new GridColHandler(this), handler,name,atts);
		} else {
			handler.skipElement();
		}
	}
}
