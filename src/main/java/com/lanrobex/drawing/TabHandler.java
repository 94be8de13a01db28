/*
 * Reports each tab element to the document listener through addTab, after RejectingElement has
 * done its own start processing. The listener is held through a weak reference.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles "tab" by adding a tab to the listener's run.
 */
public final class TabHandler extends RejectingElement {

	protected WeakReference doc;
	
	public TabHandler(DocumentListener inListener) {
		super("tab");
		if(inListener != null) {
			doc = new WeakReference<DocumentListener>(inListener);
		}
	}

	@Override
	public final void onStartElement(String uri, Attributes attr, XmlStreamParser handler) throws XmlParseException {
		super.onStartElement(uri, attr, handler);
		
		((DocumentListener)doc.get()).addTab();
	}
}
