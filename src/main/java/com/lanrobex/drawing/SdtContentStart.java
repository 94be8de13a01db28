/*
 * Start handler pushed when an sdt opens. When sdtContent starts, it pushes the content end
 * handler and restores run-content dispatch, so the control's content is parsed as paragraph runs;
 * any other child is skipped.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class SdtContentStart implements StartHandler
{
	WeakReference owner;

	public SdtContentStart(ParagraphHandler owner)
	{
		this.owner = new WeakReference(owner);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String name, Attributes attributes)
	{
		ParagraphHandler pa = (ParagraphHandler) owner.get();
		String localName = pa.resolveName(name, parser);

		if (localName.compareTo("sdtContent") == 0)
		{
			pa.pushEndHandler(pa.sdtContentEnd);
			pa.pushStartHandler(pa.runContentHandler);
		}
		else
		{
			parser.skipElement();
		}
	}
}
