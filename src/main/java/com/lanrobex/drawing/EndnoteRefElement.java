package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handler for the <endnoteRef> element.
 */
public final class EndnoteRefElement extends RejectingElement {
	protected WeakReference owner;

	public EndnoteRefElement(DocumentListener owner) {
		super("endnoteRef");
		if (owner != null) {
			this.owner = new WeakReference(owner);
		}
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		((DocumentListener) this.owner.get()).addEndnoteRef();
	}
}
