package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * The handler for the <del> element in a text run. Runs inside it are passed
 * to a run writer that carries the author and date.
 */
public final class RevisionElement extends ScopedElement {
	protected RevisionChildStart runListener;
	protected RunContainerHandler runs;

	public RevisionElement(DocxReaderSink owner) {
		super("del");
		if (owner != null) {
			this.runListener = new RevisionChildStart(this);
			this.runs = new RunContainerHandler(owner);
		}
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		this.startHandler = new RevisionChildListener(this);
		String author = getAttribute(attrs, "author", parser);
		String date = getAttribute(attrs, "date", parser);
		this.runs.setHeaderRefs(true, author, date);
	}

	@Override
	protected final void onEnd(XmlStreamParser parser)
			throws XmlParseException {
		super.onEnd(parser);
		this.runs.setHeaderRefs(false, "", "");
	}

	final boolean handleChild(XmlStreamParser parser, String localName,
			Attributes attrs) throws XmlParseException {
		boolean accept = false;
		if (resolveName(localName, parser).compareTo("r") == 0) {
			accept = true;
			startChild(this.runs, parser, localName, attrs);
		}
		return accept ? true : accept;
	}
}
