/*
 * Closes a simple field: when the matching end tag arrives, it pops itself off the paragraph's
 * end-handler stack and tells the reader sink the field has ended.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

final class FieldSimpleEnd implements EndHandler
{
	WeakReference owner;

	public FieldSimpleEnd(ParagraphHandler owner)
	{
		this.owner = new WeakReference(owner);
	}

	@Override
	public final void handleEnd(XmlStreamParser parser, String name) throws XmlParseException
	{
		ParagraphHandler pa = (ParagraphHandler) owner.get();
		String localName = pa.resolveName(name, parser);

		// Any other end tag that reaches this handler is rejected with a parse error.
		if (localName.compareTo("fldSimple") == 0)
		{
			pa.endHandlerStack.pop();
			((DocxReaderSink) pa.contextRef.get()).endField();
		}
		else
			throw new XmlParseException();
	}
}
