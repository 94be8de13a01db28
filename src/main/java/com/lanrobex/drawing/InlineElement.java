/*
 * Parses an "inline" element under namespace index -1001 and passes its collected name, extent and
 * id to an InlineCallback when it ends. The extent, docPr and graphic children get this element as
 * their callback, so their values arrive through setExtent, setId and onEmbedId. This happens
 * between onStartElement, which clears the fields, and onEnd, which reports them.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class InlineElement extends ElementWithChildren implements
		EmbedIdListener, IdCallback, ExtentCallback {
	/**
	 * Weak, so the callback's lifetime is not extended; null when constructed with no callback.
	 */
	protected WeakReference listener;
	protected int height;
	protected int width;
	protected int id;
	protected String name;

	public InlineElement(InlineCallback listener) {

		super(-1001, "inline");
		if (listener != null) {
			this.listener = new WeakReference(listener);
		}
		// Unlike AnchorElement, the child specs are built even without a callback, and graphic is
		// a plain ChildSpec under index -1000 rather than -1001.
		ChildSpec[] children = new ChildSpec[5];
		children[0] = new WpChildSpec("extent", new ExtentElement(this), true);
		children[1] = new WpChildSpec("effectExtent");
		children[2] = new WpChildSpec("docPr", new DocPrElement(this), true);
		children[3] = new WpChildSpec("cNvGraphicFramePr");
		children[4] = new ChildSpec(-1000, "graphic",
				new GraphicElement(this));

		this.children = children;
	}

	@Override
	protected final void onEnd(XmlStreamParser owner) {

		// With no callback the collected values are dropped.
		if (this.listener == null) {
			return;
		}
		((InlineCallback) this.listener.get()).notifyInline(this.name,
				this.width, this.height, this.id);
	}

	@Override
	public final void onStartElement(String qName, Attributes attributes,
			XmlStreamParser owner) throws XmlParseException {

		super.onStartElement(qName, attributes, owner);

		// Reset on every start so that an earlier inline element's extent, name and id do not
		// carry over. -1 means no extent was seen.
		this.width = -1;
		this.height = -1;
		this.name = null;
		this.id = 0;
	}

	@Override
	public final void setId(int id) {
		this.id = id;
	}

	@Override
	public final void setExtent(int width, int height) {

		this.width = width;
		this.height = height;
	}

	@Override
	public final void onEmbedId(String name) {
		this.name = name;
	}
}
