/*
 * Handles a blip start tag by reading its embed attribute, qualified with the prefix of the
 * namespace found at index -200. Depending on which constructor was used, the value goes either to
 * an image holder or, inside a new Blip node, to a callback.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class BlipElement extends AbstractElement
{
	private ImageHolder imageHolder;

	private BlipCallback callback;
	
	public BlipElement(ImageHolder imageHolder)
	{
		super(-1000, "blip");
		this.imageHolder = imageHolder;
	}

	/**
	 * The blip is handed to the callback as a Blip node when its start tag is read.
	 */
	public BlipElement(BlipCallback callback)
	{
		super(-1000, "blip");
		this.callback = callback;
	}
	
	@Override
	public void onStartElement(String localName, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException
	{
		super.onStartElement(localName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-200).prefix;
		String embed = attributes.getValue(prefix + "embed");
		// A missing attribute leaves the holder untouched, but a callback still receives a Blip
		// whose embed is null.
		if (embed != null && imageHolder != null)
		{
			imageHolder.setEmbedId(embed);
		}
		if (callback != null)
		{
			Blip blip = new Blip();
			blip.setName("blip");
			blip.embed = embed;
			callback.addChild(blip);
		}
	}

	@Override
	public void handleStart(XmlStreamParser parser, String name, Attributes attributes)
	{
		parser.skipElement();
	}
	
}
