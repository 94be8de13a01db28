package com.lanrobex.drawing;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * This is the base class for the body and for a couple of content containers.
 * The point is that they all have (largely) the same set of child elements.
 */
public abstract class BodyContentElement extends ChoiceElement {
	/**
	 * The weak reference to the document writer.
	 */
	protected WeakReference owner;

	public BodyContentElement(String localName, DocxReaderSink owner) {
		super(localName);
		if (owner != null) {
			this.owner = new WeakReference(owner);
		}
	}

	/**
	 * Builds the map of child element handlers.
	 */
	protected void initChildren() {
		this.map = new HashMap();
		this.map.put("customXml", new CustomXmlElement(
				(DocxReaderSink) this.owner.get()));
		this.map.put("sdt",
				new SdtElement((DocxReaderSink) this.owner.get()));
		this.map.put("p", new ParagraphHandler((DocxReaderSink) this.owner.get()));
		this.map.put("tbl", new TableHandler((DocxReaderSink) this.owner.get()));
		this.map.put("bookmarkStart", new BookmarkStartElement(
				(DocxReaderSink) this.owner.get()));
		this.map.put("bookmarkEnd", new BookmarkEndElement(
				(DocxReaderSink) this.owner.get()));
		this.map.put("moveToRangeStart", new MoveToRangeStartHandler(
				(DocxReaderSink) this.owner.get()));
		this.map.put("moveToRangeEnd", new MoveToRangeEndHandler(
				(DocxReaderSink) this.owner.get()));
		this.map.put("moveFromRangeStart", new MoveFromRangeStartHandler(
				(DocxReaderSink) this.owner.get()));
		this.map.put("moveFromRangeEnd", new MoveFromRangeEndHandler(
				(DocxReaderSink) this.owner.get()));
	}

	/**
	 * This is invoked at the start tag; the child handlers are built on first
	 * use.
	 */
	@Override
	public void onStartElement(String localName, Attributes attrs,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(localName, attrs, parser);
		if (this.map == null) {
			initChildren();
		}
	}
}
