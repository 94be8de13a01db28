/*
 * Handles a graphicData element and reports the embed id of a picture inside it. When a listener
 * is given, one image holder is cleared at each start tag, passed to the pic child handler, and
 * read back when the element ends for the listener. Without a listener, nothing is created and
 * nothing is reported.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class GraphicDataElement extends NamedElementDefinition
{
	/**
	 * Held weakly, so this element alone does not keep the listener reachable.
	 */
	protected WeakReference listenerRef;
	
	protected ImageHolder imageHolder;
	
	protected PicPlaceholderElement picElement;
	
	public GraphicDataElement(EmbedIdListener listener)
	{
		super(-1000, "graphicData");
		if (listener != null)
		{
			this.listenerRef = new WeakReference(listener);
			this.imageHolder = new ImageHolder();
			this.picElement = new PicPlaceholderElement(imageHolder);
		}
	}

	@Override
	protected void onEnd(XmlStreamParser parser) throws XmlParseException
	{
		super.onEnd(parser);
		if (listenerRef != null)
		{
			((EmbedIdListener) listenerRef.get()).onEmbedId(imageHolder.getEmbedId());
		}
	}

	@Override
	public void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException
	{
		super.onStartElement(name, attributes, parser);
		// An earlier picture's embed id must not be reported for a graphic without one.
		if (imageHolder != null)
		{
			imageHolder.setEmbedId(null);
		}
	}
	
	@Override
	public void handleStart(XmlStreamParser parser, String name, Attributes attributes)
			throws XmlParseException
	{
		// Only a pic child, resolved against the namespace at index -1002, is parsed; every other
		// child is skipped.
		if (resolveName(name, parser.findNamespaceByIndex(-1002)).compareTo("pic") == 0)
		{
			this.startChild(this.picElement, parser, name, attributes);
		}
		else
		{
			parser.skipElement();
		}
	}
}
