/*
 * Handles an "iscomment" start tag: one GradientGroup named after the tag is built in the
 * constructor, and each start tag, after base processing, passes that same object to the listener
 * without reading attributes.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class IsCommentElement extends TerminalElement {
	protected CommentElementListener listener;
	
	public IsCommentElement(CommentElementListener listener) {
		super(-9, "iscomment");
		if (listener != null) {
			this.listener = listener;
		}
		this.comment = new GradientGroup();
		this.comment.setName("iscomment");
	}

	public GradientGroup comment;
	@Override
	public final void onStartElement(String namespaceURI, Attributes attrs, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(namespaceURI, attrs, parser);
		this.listener.accept(this.comment);
	}
}
