/*
 * Builds a Ruby from a ruby element. rubyPr is parsed by RubyPrHandler into a RubyPropertiesBase,
 * while rt and rubyBase are both parsed by InlineContentHandler into RubyText objects named rt or
 * rubyBase. All three are appended in the order they report, other children go to skipElement, and
 * the Ruby reaches the listener when the element ends.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class RubyHandler extends AbstractElement
	implements PropertiesListener, RubyPrListener
{
	private RubyListener listener;
	private Ruby properties;

	public RubyHandler(RubyListener l)
	{
		super("ruby");
		listener = l;
		properties = new Ruby();
		properties.setName("ruby");
	}

	@Override
	protected final void onEnd(XmlStreamParser p) throws XmlParseException
	{
		super.onEnd(p);
		listener.accept(properties);
	}

	@Override
	public final void onStartElement(String name, Attributes attrs, XmlStreamParser p) throws XmlParseException
	{
		super.onStartElement(name, attrs, p);
	}

	@Override
	public final void handleStart(XmlStreamParser p, String name, Attributes attrs) throws XmlParseException
	{
		final String localName = resolveName(name, p);
		if ("rubyPr".equals(localName))
		{
			startChild(new RubyPrHandler(this), p, name, attrs);
		}
		else if ("rt".equals(localName))
		{
			startChild(new InlineContentHandler(this, "rt"), p, name, attrs);
		}
		else if ("rubyBase".equals(localName))
		{
			startChild(new InlineContentHandler(this, "rubyBase"), p, name, attrs);
		}
		else
		{
			p.skipElement();
		}
	}

	@Override
	public final void accept(RubyPropertiesBase result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(RubyText result)
	{
		// Both rt and rubyBase arrive through this one method; only the RubyText name tells them
		// apart.
		properties.addChild(result);
	}
}
