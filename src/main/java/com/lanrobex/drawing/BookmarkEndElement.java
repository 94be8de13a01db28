package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handler for the <bookmarkEnd> element.
 */
public final class BookmarkEndElement extends TerminalElement {
	protected WeakReference owner;

	public BookmarkEndElement(DocxReaderSink owner) {
		super("bookmarkEnd");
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
			((DocxReaderSink) this.owner.get()).endBookmark(id);
		}
	}
}
