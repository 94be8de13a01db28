/*
 * Terminal ins handler that calls onInsEnd on its InsEndListener after the superclass start
 * processing. The listener is reached through a weak reference, so it must be passed and still
 * reachable when the element starts.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Text inserted.
 */
public final class InsEndHandler extends TerminalElement
{
	protected WeakReference owner;
	
	public InsEndHandler(InsEndListener owner)
	{
		super("ins");
		if(owner != null)
			this.owner = new WeakReference(owner);
	}

	@Override
	public final void onStartElement(final String namespaceURI, final Attributes atts, final XmlStreamParser parser) throws XmlParseException
	{
		super.onStartElement(namespaceURI, atts, parser);
		((InsEndListener)owner.get()).onInsEnd();
	}
}
