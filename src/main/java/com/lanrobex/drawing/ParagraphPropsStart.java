/*
 * Start handler a paragraph uses for its children: a pPr child is parsed by the paragraph's
 * properties handler, and any other child is passed on to run-content dispatch.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class ParagraphPropsStart implements StartHandler
{
	WeakReference owner;

	public ParagraphPropsStart(ParagraphHandler owner)
	{
		this.owner = new WeakReference(owner);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String name, Attributes attributes) throws XmlParseException
	{
		ParagraphHandler paragraph = (ParagraphHandler) owner.get();
		String localName = paragraph.resolveName(name, parser);

		if (localName.compareTo("pPr") == 0)
		{
			// Created on demand, once per paragraph, because the paragraph clears paragraphProps
			// at each start; a second pPr in the same paragraph reuses this handler.
			if (paragraph.paragraphProps == null)
				paragraph.paragraphProps = new ParagraphPropertiesHandler(paragraph, (DocxReaderSink) paragraph.contextRef.get());
			ParagraphHandler.startChild(paragraph.paragraphProps, parser, name, attributes);
		}
		else
			paragraph.runContentHandler.handleStart(parser, name, attributes);
	}
}
