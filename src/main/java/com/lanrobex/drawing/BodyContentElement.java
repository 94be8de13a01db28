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

	public BodyContentElement(String localName, DocumentWriter2 owner) {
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
				(DocumentWriter2) this.owner.get()));
		this.map.put("sdt",
				new SdtElement((DocumentWriter2) this.owner.get()));
		this.map.put("p", new ParagraphHandler((DocumentWriter2) this.owner.get()));
		this.map.put("tbl", new TableHandler((DocumentWriter2) this.owner.get()));
		this.map.put("bookmarkStart", new BookmarkStartElement(
				(DocumentWriter2) this.owner.get()));
		this.map.put("bookmarkEnd", new BookmarkEndElement(
				(DocumentWriter2) this.owner.get()));
		this.map.put("moveToRangeStart", new MoveToRangeStartHandler(
				(DocumentWriter2) this.owner.get()));
		this.map.put("moveToRangeEnd", new MoveToRangeEndHandler(
				(DocumentWriter2) this.owner.get()));
		this.map.put("moveFromRangeStart", new MoveFromRangeStartHandler(
				(DocumentWriter2) this.owner.get()));
		this.map.put("moveFromRangeEnd", new MoveFromRangeEndHandler(
				(DocumentWriter2) this.owner.get()));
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
