package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handler for the <fldChar> element. Reports the begin, separate and end of a
 * field to the owner; any other type is an error.
 */
public final class FldCharElement extends AbstractElement {
	protected WeakReference owner;

	public FldCharElement(DocxReaderSink owner) {
		super("fldChar");
		if (owner != null) {
			this.owner = new WeakReference(owner);
		}
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		String type = getAttribute(attrs, "fldCharType", parser);
		if (type != null) {
			if (type.compareTo("begin") == 0) {
				((DocxReaderSink) this.owner.get()).startField();
			} else if (type.compareTo("end") == 0) {
				((DocxReaderSink) this.owner.get()).endField();
			} else {
				if (type.compareTo("separate") != 0) {
					throw new XmlParseException();
				}
				((DocxReaderSink) this.owner.get()).separateField();
			}
		}
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String localName,
			Attributes attrs) {
		parser.skipElement();
	}
}
