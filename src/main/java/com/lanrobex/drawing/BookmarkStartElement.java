package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handler for the <bookmarkStart> tag. The id and name are required.
 */
public final class BookmarkStartElement extends TerminalElement {
	protected WeakReference owner;

	public BookmarkStartElement(DocumentWriter2 owner) {
		super("bookmarkStart");
		if (owner != null) {
			this.owner = new WeakReference(owner);
		}
	}

	@Override
	public final void handleStart(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.handleStart(localName, attrs, parser);
		String id = readAttribute(attrs, "id", parser);
		String name = readAttribute(attrs, "name", parser);
		if ((id == null) || (name == null)) {
			throw new XmlParseException();
		}
		readAttribute(attrs, "colFirst", parser);
		readAttribute(attrs, "colLast", parser);
		((DocumentWriter2) this.owner.get()).putAttribute(id, name);
	}
}
