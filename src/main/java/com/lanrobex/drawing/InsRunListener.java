/*
 * Weakly holds an InsHandler and passes each child start to its handleRun. The parser skips whole
 * any element that handleRun does not accept.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class InsRunListener implements StartHandler
{
	WeakReference owner;
	
	public InsRunListener(InsHandler owner)
	{
		this.owner = new WeakReference(owner);
	}
	
	@Override
	public final void handleStart(XmlStreamParser parser, String uri, Attributes attributes) throws XmlParseException
	{
		InsHandler handler = (InsHandler)owner.get();
		boolean handled = handler.handleRun(parser, uri, attributes);
		if(!handled)
			parser.skipElement();
	}	
}
