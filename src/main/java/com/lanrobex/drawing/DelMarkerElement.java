package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handler for a <del> marker; notifies the listener.
 */
public final class DelMarkerElement extends TerminalElement {
	protected WeakReference owner;

	public DelMarkerElement(DelMarkerListener owner) {
		super("del");
		if (owner != null) {
			this.owner = new WeakReference(owner);
		}
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		DelMarkerListener owner = (DelMarkerListener) this.owner.get();
		owner.onDelete();
	}
}
