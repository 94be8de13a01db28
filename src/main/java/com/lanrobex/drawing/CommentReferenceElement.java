package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * The Element that handles the commentReference tag.
 */
public final class CommentReferenceElement extends TerminalElement {
	protected WeakReference owner;

	public CommentReferenceElement(DocumentListener owner) {
		super("commentReference");
		if (owner != null) {
			this.owner = new WeakReference(owner);
		}
	}

	@Override
	public final void handleStart(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.handleStart(localName, attrs, parser);
		String id = readAttribute(attrs, "id", parser);
		if (id != null) {
			((DocumentListener) this.owner.get()).startPart(id);
		}
	}
}
