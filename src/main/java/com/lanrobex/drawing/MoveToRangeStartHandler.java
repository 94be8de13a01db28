/*
 * Terminal handler for moveToRangeStart elements. Its start does only the superclass processing
 * and reads no attributes; the writer is held through a weak reference.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class MoveToRangeStartHandler extends TerminalElement
{
	protected WeakReference owner;
	
	public MoveToRangeStartHandler(DocxReaderSink owner)
	{
		super("moveToRangeStart");
		if(owner != null)
			this.owner = new WeakReference(owner);
	}
	

	@Override
	public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);
	}
}
