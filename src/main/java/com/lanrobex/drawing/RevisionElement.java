package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * The handler for the <del> element in a text run. Runs inside it are passed
 * to a run writer that carries the author and date.
 */
public final class RevisionElement extends ScopedElement {
	protected RunListener runListener;
	protected DeferredRunWriter runs;

	public RevisionElement(DocumentWriter2 owner) {
		super("del");
		if (owner != null) {
			this.runListener = new RunListener(this);
			this.runs = new DeferredRunWriter(owner);
		}
	}

	@Override
	public final void handleStart(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.handleStart(localName, attrs, parser);
		this.startHandler = new RevisionChildListener(this);
		String author = readAttribute(attrs, "author", parser);
		String date = readAttribute(attrs, "date", parser);
		this.runs.setHeaderRefs(true, author, date);
	}

	@Override
	protected final void finish(XmlStreamParser parser)
			throws XmlParseException {
		super.finish(parser);
		this.runs.setHeaderRefs(false, "", "");
	}

	final boolean handleChild(XmlStreamParser parser, String localName,
			Attributes attrs) throws XmlParseException {
		boolean accept = false;
		if (getQualifiedName(localName, parser).compareTo("r") == 0) {
			accept = true;
			dispatchTo(this.runs, parser, localName, attrs);
		}
		return accept ? true : accept;
	}
}
