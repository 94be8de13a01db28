/*
 * Closes a hyperlink: on the matching end tag it pops itself off the paragraph's end-handler stack
 * and tells the reader sink to end the hyperlink.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

final class HyperlinkEnd implements EndHandler
{
	WeakReference owner;

	public HyperlinkEnd(ParagraphHandler owner)
	{
		this.owner = new WeakReference(owner);
	}

	@Override
	public final void handleEnd(XmlStreamParser parser, String name) throws XmlParseException
	{
		ParagraphHandler pa = (ParagraphHandler) owner.get();
		String localName = pa.resolveName(name, parser);

		// Any other end tag that arrives while this handler is on top fails the parse.
		if (localName.compareTo("hyperlink") == 0)
		{
			pa.endHandlerStack.pop();
			((DocxReaderSink) pa.contextRef.get()).endHyperlink();
		}
		else
			throw new XmlParseException();
	}
}
