package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Passes child elements to the revision element; those it does not accept are
 * skipped.
 */
final class RevisionChildStart implements StartHandler {
	WeakReference owner;

	public RevisionChildStart(RevisionElement owner) {
		this.owner = new WeakReference(owner);
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String localName,
			Attributes attrs) throws XmlParseException {
		if (!((RevisionElement) this.owner.get()).handleChild(parser,
				localName, attrs)) {
			parser.skipElement();
		}
	}
}
