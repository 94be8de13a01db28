/*
 * Start callback that InsHandler installs for its children. It forwards each child start to the
 * owner's InsRunListener, which handles r elements and skips the rest.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class InsChildListener implements StartHandler {
	WeakReference owner;
	
	public InsChildListener(InsHandler owner)
	{
		this.owner = new WeakReference(owner);
	}
	
	@Override
	public final void handleStart(XmlStreamParser parser, String uri, Attributes attributes) throws XmlParseException {
		InsHandler handler = (InsHandler)owner.get();
		handler.runListener.handleStart(parser, uri, attributes);
	}
	
}
