package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handler for the <bookmarkStart> tag. The id and name are required.
 */
public final class BookmarkStartElement extends TerminalElement {
	protected WeakReference owner;

	public BookmarkStartElement(DocxReaderSink owner) {
		super("bookmarkStart");
		if (owner != null) {
			this.owner = new WeakReference(owner);
		}
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		String id = getAttribute(attrs, "id", parser);
		String name = getAttribute(attrs, "name", parser);
		if ((id == null) || (name == null)) {
			throw new XmlParseException();
		}
		getAttribute(attrs, "colFirst", parser);
		getAttribute(attrs, "colLast", parser);
		((DocxReaderSink) this.owner.get()).startBookmark(id, name);
	}
}
