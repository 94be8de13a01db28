package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Forwards child start tags to the revision element's run listener.
 */
final class RevisionChildListener implements StartHandler {
	WeakReference owner;

	public RevisionChildListener(RevisionElement owner) {
		this.owner = new WeakReference(owner);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String localName,
			Attributes attrs) throws XmlParseException {
		((RevisionElement) this.owner.get()).runListener.handleStart(parser,
				localName, attrs);
	}
}
