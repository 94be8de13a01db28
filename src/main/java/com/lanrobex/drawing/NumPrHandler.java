/*
 * Collects ilvl and numId from the children of a numPr element; IlvlSetter and NumIdSetter write
 * them into this handler's fields. Both values go to the NumPrListener when the element ends.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Properties for numbered and bulleted lists.
 */
public final class NumPrHandler extends ContainerHandler
{
	protected WeakReference owner;
	protected int numId;
	protected int ilvl;
	
	public NumPrHandler(NumPrListener owner)
	{
		super("numPr");
		if(owner != null)
			this.owner = new WeakReference(owner);
		children = new ChildSpec[]
				{
				new ChildElement("ilvl", new IntegerHandler("ilvl", new IlvlSetter(this))),
				new ChildElement("numId", new IntegerHandler("numId", new NumIdSetter(this)))
				};
	}

	@Override
	public final void onEnd(XmlStreamParser parser)
	{
		// With a missing or collected listener nothing is reported. A child that is absent leaves
		// its value at the 0 set in onStartElement.
		if(owner != null && owner.get() != null)
		{
			((NumPrListener)owner.get()).onNumPr(ilvl, numId);
		}
	}
	
	@Override
	public final void onStartElement(String uri, Attributes attributes, XmlStreamParser parser) throws XmlParseException
	{
		super.onStartElement(uri, attributes, parser);
		// Default values for missing values from XML.
		ilvl = 0;
		numId = 0;
	}
}
