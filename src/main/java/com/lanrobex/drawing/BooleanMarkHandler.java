package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Text mark consisting only of an id and a boolean value.
 */
public abstract class BooleanMarkHandler extends ElementHandler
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
	public final void startElement(final String namespaceURI, final Attributes atts, final XmlStreamParser parser) throws XmlParseException
	{
		super.startElement(namespaceURI, atts, parser);
		// Get the id attribute.
		String idString = getAttribute(atts, "id", parser);
		
		// The id attribute is required; its absence aborts parsing with XmlParseException.
		if(idString == null)
			throw new XmlParseException();
		// Get the customMarkFollows attribute.
		String flagString = getAttribute(atts, "customMarkFollows", parser);
		BooleanValue2 val = new BooleanValue2();
		val.parse(flagString);
		// The parsed flag is used only when customMarkFollows is present; otherwise false is
		// passed.
		onMarkParsed(idString,(flagString != null) ? ((Boolean) val.getValue()).booleanValue() : false);
	}
}
