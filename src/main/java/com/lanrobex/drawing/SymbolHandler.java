/*
 * Handles sym by parsing its char attribute through CharCodes and reporting the font name and the
 * resulting code to the document listener.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class SymbolHandler extends TerminalElement {
	
	public SymbolHandler(DocumentListener inListener) {
		super("sym");
		if(inListener != null)
			listener = new WeakReference<DocumentListener>(inListener);
	}

	protected WeakReference<DocumentListener> listener;

	
	@Override
	public final void onStartElement(String uri, Attributes attr, XmlStreamParser handler) throws XmlParseException {
		super.onStartElement(uri, attr, handler);
		
		String fontName=getAttribute(attr,"font",handler);
		String charCode=getAttribute(attr,"char",handler);
		
		// Both font and char are required; if either is missing, the symbol is dropped without a
		// report.
		if(fontName!=null && charCode!=null)
		{
			int xc=CharCodes.parse(charCode);
			listener.get().addSymbol(fontName, xc);
		}
	}
}
