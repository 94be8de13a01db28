package com.lanrobex.drawing;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handler for a drawing element. Its content is passed to the owner's parse
 * listener.
 */
public final class DrawingElement extends NamedElementDefinition {
	protected WeakReference owner;

	public DrawingElement(DocxReaderSink owner2) {
		super("drawing");
		if (owner2 != null) {
			this.owner = new WeakReference(owner2);
		}
	}

	@Override
	public final void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parent) throws XmlParseException {
		super.onStartElement(localName, attrs, parent);
		ParseListener owner = (ParseListener) this.owner.get();
		try {
			parent.setListener(owner);
			owner.onStartElement(localName, attrs);
		} catch (IOException e) {
			throw new XmlParseException(e);
		}
	}

	@Override
	public final void handleEnd(XmlStreamParser parser, String uri)
			throws XmlParseException {
		super.handleEnd(parser, uri);
		ParseListener owner = (ParseListener) this.owner.get();
		try {
			parser.clearListener();
			owner.onEndElement(uri);
			try {
				int last = owner.getRecordEnd();
				int first = (int) owner.getRecordStart();
				BreakRange r = new BreakRange(BreakType.DEFAULT, first, last
						- first);
				((DocxReaderSink) this.owner.get()).setBackground(r);
			} catch (IOException e) {
				throw new XmlParseException(e);
			}
		} catch (IOException e) {
			throw new XmlParseException(e);
		}
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String localName,
			Attributes attrs) {
		parser.skipElement();
	}
}
