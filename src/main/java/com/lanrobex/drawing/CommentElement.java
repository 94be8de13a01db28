package com.lanrobex.drawing;

import java.util.GregorianCalendar;

import org.xml.sax.Attributes;

/**
 * Handler for the <comment> element in the comments part.
 */
public final class CommentElement extends BodyContentElement {
	protected String commentId;
	protected PropertyMap properties;

	public CommentElement(DocumentWriter2 owner) {
		super("comment", owner);
	}

	/**
	 * This is invoked when the </comment> tag is encountered.
	 */
	@Override
	protected final void finish(XmlStreamParser parser)
			throws XmlParseException {
		super.finish(parser);
		if (this.commentId != null) {
			((DocumentWriter2) this.owner.get()).setFillAt(
					Integer.parseInt(this.commentId), this.properties);
		}
	}

	@Override
	public final void handleStart(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.handleStart(localName, attrs, parser);
		this.commentId = readAttribute(attrs, "id", parser);
		this.properties = new PropertyMap();
		String author = readAttribute(attrs, "author", parser);
		if (author != null) {
			StringValue2 str = new StringValue2(author);
			this.properties.put(1400, str);
		}
		String initials = readAttribute(attrs, "initials", parser);
		if (initials != null) {
			StringValue2 s = new StringValue2(initials);
			this.properties.put(1401, s);
		}
		String dateStr = readAttribute(attrs, "date", parser);
		if (dateStr != null) {
			GregorianCalendar cal = (GregorianCalendar) GregorianCalendar
					.getInstance();
			if (cal != null) {
				this.properties.put(1402, new DateValue(cal));
			}
		}
	}
}
