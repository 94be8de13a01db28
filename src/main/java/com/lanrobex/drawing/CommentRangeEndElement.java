package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Triggered at the end of a comment run. All that is necessary here is to mark
 * the end of the reference with the indicated number.
 */
public final class CommentRangeEndElement extends TerminalElement {
	protected WeakReference owner;

	public CommentRangeEndElement(DocxReaderSink owner) {
		super("commentRangeEnd");
		if (owner != null) {
			this.owner = new WeakReference(owner);
		}
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		String id = getAttribute(attrs, "id", parser);
		if (id == null) {
			throw new XmlParseException();
		} else {
			((DocxReaderSink) this.owner.get()).endCommentRange(id);
		}
	}
}
