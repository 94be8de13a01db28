package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Handler of one footnote or endnote of the notes parts: the reader starts the note's piece of the
 * notes story at the start tag, then its paragraphs and tables are written like body content into
 * the writer that the reader has made current.
 */
public final class NoteElement extends BodyContentElement {

	protected RelationContext.Sink reader;
	protected String noteId;

	public NoteElement(String localName, RelationContext.Sink reader) {
		super(localName, reader);
		this.reader = reader;
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		this.noteId = getAttribute(attrs, "id", parser);
		if (this.noteId != null) {
			reader.startNote(getName(), this.noteId);
		}
	}
}
