/*
 * Builds a RubyPropertiesBase named rubyPr from the children of a rubyPr element and hands it to
 * the listener when the element ends. rubyAlign, hps, hpsRaise, hpsBaseText, lid and dirty each
 * get a child parser built with this handler as its callback; other children go to skipElement.
 * Every callback appends its result, so the properties keep the order in which children report.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class RubyPrHandler extends AbstractElement
	implements ValListener, LanguageIdListener, RubyAlignListener, ValParser.Listener {
	private RubyPrListener listener;
	private RubyPropertiesBase properties;

	public RubyPrHandler(RubyPrListener l)
	{
		super("rubyPr");
		listener = l;
		properties = new RubyPropertiesBase();
		properties.setName("rubyPr");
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
		if ("rubyAlign".equals(localName))
		{
			startChild(new RubyAlignHandler(this), p, name, attrs);
		}
		else if ("hps".equals(localName))
		{
			startChild(new com.lanrobex.drawing.ValHandler(this, "hps"), p, name, attrs);
		}
		else if ("hpsRaise".equals(localName))
		{
			startChild(new com.lanrobex.drawing.ValHandler(this, "hpsRaise"), p, name, attrs);
		}
		else if ("hpsBaseText".equals(localName))
		{
			startChild(new com.lanrobex.drawing.ValHandler(this, "hpsBaseText"), p, name, attrs);
		}
		else if ("lid".equals(localName))
		{
			startChild(new LanguageIdParser(this), p, name, attrs);
		}
		else if ("dirty".equals(localName))
		{
			// dirty uses ValParser rather than ValHandler.
			startChild(new ValParser(this, "dirty"), p, name, attrs);
		}
		else
		{
			p.skipElement();
		}
	}

	/**
	 * None of the four callbacks filters or deduplicates, so a repeated child element adds a
	 * second entry.
	 */
	@Override
	public final void accept(RubyProperties result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(Spacing result)
	{
		properties.addChild(result);
	}

	@Override
	public final void accept(Shading result)
	{
		properties.addChild(result);
	}

	@Override
	public final void onVal(Caption result)
	{
		properties.addChild(result);
	}
}
