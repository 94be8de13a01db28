/*
 * Start handler for paragraph content: it first tries the paragraph's run-level dispatch and falls
 * back to handleOtherElement when that returns false.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class RunContentHandler implements StartHandler
{
	WeakReference owner;

	public RunContentHandler(ParagraphHandler owner)
	{
		this.owner = new WeakReference(owner);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String name, Attributes attributes) throws XmlParseException
	{
		// owner.get() is called for each step, so the paragraph must stay reachable while its
		// content is parsed.
		if (!((ParagraphHandler) owner.get()).handleRunElement(parser, name, attributes))
			((ParagraphHandler) owner.get()).handleOtherElement(parser, name, attributes);
	}
}
