/*
 * Reads tblLayout's type attribute and reports 1 for fixed and 0 for any other value.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class TableLayoutHandler extends TerminalElement {

	protected WeakReference listener;
	
	public TableLayoutHandler(TableLayoutListener inListener) {
		super("tblLayout");
		listener = new WeakReference<TableLayoutListener>(inListener);
	}

	@Override
	public final void onStartElement(String uri, Attributes attr, XmlStreamParser handler) throws XmlParseException {
		super.onStartElement(uri, attr, handler);
		final TableLayoutListener target=(TableLayoutListener)listener.get();
		// If the weakly held listener has been collected, the element is consumed without a
		// report.
		if(target!=null)
		{
			String valueStr=getAttribute(attr,"type",handler);
			if (valueStr.compareTo("fixed")!=0)
				target.setLayout(IntProperty.valueOf(0));
			else
				target.setLayout(IntProperty.valueOf(1));
		}
	}
}
