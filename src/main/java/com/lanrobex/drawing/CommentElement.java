package com.lanrobex.drawing;

import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.xml.sax.Attributes;

/**
 * Handler for the <comment> element in the comments part.
 */
public final class CommentElement extends BodyContentElement {
	protected String commentId;
	protected KeyedPropertyBag properties;

	public CommentElement(DocxReaderSink owner) {
		super("comment", owner);
	}

	private static GregorianCalendar parseDate(String s) {
		try {
			return DatatypeFactory.newInstance()
					.newXMLGregorianCalendar(s.trim()).toGregorianCalendar();
		} catch (DatatypeConfigurationException | IllegalArgumentException e) {
			return null;
		}
	}


	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		this.commentId = getAttribute(attrs, "id", parser);
		this.properties = new KeyedPropertyBag();
		String author = getAttribute(attrs, "author", parser);
		if (author != null) {
			StringProperty str = new StringProperty(author);
			this.properties.setProperty(1400, str);
		}
		String initials = getAttribute(attrs, "initials", parser);
		if (initials != null) {
			StringProperty s = new StringProperty(initials);
			this.properties.setProperty(1401, s);
		}
		String dateStr = getAttribute(attrs, "date", parser);
		if (dateStr != null) {
			GregorianCalendar cal = parseDate(dateStr);
			if (cal != null) {
				this.properties.setProperty(1402, new DateValue(cal));
			}
		}
		// The comment's piece of the comments story starts here, before its paragraphs.
		if (this.commentId != null) {
			((DocxReaderSink) this.owner.get()).startComment(
					Integer.parseInt(this.commentId), this.properties);
		}
	}
}
