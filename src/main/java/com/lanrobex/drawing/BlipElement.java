package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class BlipElement extends AbstractElement
{
	private ImageHolder imageHolder;
	
	public BlipElement(ImageHolder imageHolder)
	{
		super(-1000, "blip");
		this.imageHolder = imageHolder;
	}
	
	@Override
	public void startElement(String localName, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException
	{
		super.startElement(localName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-200).prefix;
		String embed = attributes.getValue(prefix + "embed");
		if (embed != null)
		{
			imageHolder.setEmbedId(embed);
		}
	}

	@Override
	public void handleStart(XmlStreamParser parser, String name, Attributes attributes)
	{
		parser.skipElement();
	}
	
}
