/*
 * Reads tblStyle's val attribute and passes it to the style listener. A missing val reports
 * nothing.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class TableStyleHandler extends TerminalElement {
	public TableStyleHandler(TableStyleListener inListener) {
		super("tblStyle");
		listener = inListener;
	}

	protected TableStyleListener listener;

	@Override
	public final void onStartElement(String uri, Attributes attr, XmlStreamParser handler) throws XmlParseException {
		super.onStartElement(uri, attr, handler);
		String val = getAttribute(attr, "val", handler);
		if (val != null) {
			listener.setStyleId(val);
		}
	}
}
