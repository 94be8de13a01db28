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
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		String id = getAttribute(attrs, "id", parser);
		if (id != null) {
			((DocumentListener) this.owner.get()).addCommentReference(id);
		}
	}
}
