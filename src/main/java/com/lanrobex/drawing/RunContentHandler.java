package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Tries run-level elements first. Only names that handleRunElement rejects reach
 * handleOtherElement.
 */
final class RunContentHandler implements StartHandler
{
	WeakReference owner;

	public RunContentHandler(Paragraph4 owner)
	{
		this.owner = new WeakReference(owner);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String name, Attributes attributes) throws XmlParseException
	{
		if (!((Paragraph4) owner.get()).handleRunElement(parser, name, attributes))
			((Paragraph4) owner.get()).handleOtherElement(parser, name, attributes);
	}
}
