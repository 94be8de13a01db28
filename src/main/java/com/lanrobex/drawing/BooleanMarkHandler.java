/*
 * Abstract handler for an element carrying an id and a customMarkFollows flag. After the
 * superclass start processing it reads both attributes and passes them to the subclass through
 * onMarkParsed. A missing id aborts with XmlParseException.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Text mark consisting only of an id and a boolean value.
 */
public abstract class BooleanMarkHandler extends TerminalElement
{
	protected WeakReference owner;
	
	public BooleanMarkHandler(String localName, DocumentListener owner)
	{
		super(localName);
		if(owner != null)
			this.owner = new WeakReference(owner);
	}
	
	public abstract void onMarkParsed(String id, boolean value);

	@Override
	public final void onStartElement(final String namespaceURI, final Attributes atts, final XmlStreamParser parser) throws XmlParseException
	{
		super.onStartElement(namespaceURI, atts, parser);
		// Get the id attribute.
		String idString = getAttribute(atts, "id", parser);
		
		if(idString == null)
			throw new XmlParseException();
		// Get the customMarkFollows attribute.
		String flagString = getAttribute(atts, "customMarkFollows", parser);
		AttrValue val = new AttrValue();
		val.setFromString(flagString);
		// An absent flag counts as false; otherwise the value parsed by AttrValue is cast to
		// Boolean.
		onMarkParsed(idString,(flagString != null) ? ((Boolean) val.getValue()).booleanValue() : false);
	}
}
