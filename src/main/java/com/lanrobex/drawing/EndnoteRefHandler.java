package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Calls the listener's addFootnoteRef after superclass processing; the owner must be non-null and
 * still reachable at that point.
 */
public final class EndnoteRefHandler extends RejectingElement
{
	protected WeakReference owner;
	
	public EndnoteRefHandler(DocumentListener owner)
	{
		super("endnoteRef");
		if(owner != null)
			this.owner = new WeakReference(owner);
	}
	
	@Override
	public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(uri, attributes, parser);
		((DocumentListener)owner.get()).addFootnoteRef();
	}
}
