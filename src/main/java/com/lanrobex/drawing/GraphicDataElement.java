package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class GraphicDataElement extends BaseElement2
{
	protected WeakReference listenerRef;
	
	protected ImageHolder imageHolder;
	
	protected PicElement picElement;
	
	public GraphicDataElement(GraphicListener listener)
	{
		super(-1000, "graphicData");
		if (listener != null)
		{
			this.listenerRef = new WeakReference(listener);
			this.imageHolder = new ImageHolder();
			this.picElement = new PicElement(imageHolder);
		}
	}

	@Override
	protected void finishElement(XmlStreamParser parser) throws XmlParseException
	{
		super.finishElement(parser);
		((GraphicListener) listenerRef.get()).onEmbedId(imageHolder.getEmbedId());
	}

	@Override
	public void startElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException
	{
		super.startElement(name, attributes, parser);
	}
	
	@Override
	public void handleStart(XmlStreamParser parser, String name, Attributes attributes)
			throws XmlParseException
	{
		if (localName(name, parser.findNamespaceByIndex(-1002)).compareTo("pic") == 0)
		{
			this.startChild(this.picElement, parser, name, attributes);
		}
		else
		{
			parser.skipElement();
		}
	}
}
