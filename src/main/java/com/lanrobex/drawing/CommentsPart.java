package com.lanrobex.drawing;

/**
 * Handler to parse the comments part.
 */
public final class CommentsPart extends ValidatedElement {
	public CommentsPart(DocxReaderSink owner) {
		super("comments", new CommentElement(owner));
	}
}
