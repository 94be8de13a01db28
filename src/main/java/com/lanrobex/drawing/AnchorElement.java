/*
 * Parses an "anchor" element under namespace index -1001 and hands its collected values to an
 * AnchorCallback when the element ends. Its extent, docPr and graphic children are built with this
 * element as their callback, so their values arrive through setExtent, setId and onEmbedId.
 * onStartElement clears the fields and reads the optional "hidden" attribute, so each anchor
 * reports only its own values. A missing extent is reported as -1 and a missing id as 0.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

public final class AnchorElement extends ElementWithChildren implements
		EmbedIdListener, IdCallback, ExtentCallback {
	/**
	 * Held weakly, so this element does not keep the callback reachable; onEnd dereferences it
	 * with get().
	 */
	protected WeakReference listener;
	protected int height;
	protected int width;
	protected boolean hidden;
	protected int id;

	public AnchorElement(AnchorCallback listener) {

		super(-1001, "anchor");
		// The fields are initialised and the child specs built only when a listener is given.
		if (listener != null) {
			this.listener = new WeakReference(listener);
			this.hidden = false;
			this.name = null;
			width = -1;
			height = -1;
			// Every wrap name maps to null. WrapChoiceElement matches by key presence, so these
			// elements are still accepted, each with a null definition handed back.
			HashMap choiceMapping = new HashMap();

			choiceMapping.put("wrapNone", null);
			choiceMapping.put("wrapSquare", null);
			choiceMapping.put("wrapTight", null);
			choiceMapping.put("wrapThrough", null);
			choiceMapping.put("wrapTopAndBottom", null);

			WrapChoiceElement choice = new WrapChoiceElement(-1001,
					choiceMapping);

			ChildSpec[] children = new ChildSpec[9];
			children[0] = new WpChildSpec("simplePos", null, true);
			children[1] = new WpChildSpec("positionH", null, true);
			children[2] = new WpChildSpec("positionV", null, true);
			children[3] = new WpChildSpec("extent", new ExtentElement(this),
					true);
			children[4] = new WpChildSpec("effectExtent");
			children[5] = choice;
			children[6] = new WpChildSpec("docPr", new DocPrElement(this),
					true);
			children[7] = new WpChildSpec("cNvGraphicFramePr");
			children[8] = new DrawingmlChildElement("graphic", new GraphicElement(this),
					true);

			this.children = children;
		}
	}

	/**
	 * Runs at the element's end, after the children have filled the fields, and passes them all in
	 * one call.
	 */
	@Override
	protected final void onEnd(XmlStreamParser owner) {

		((AnchorCallback) this.listener.get()).notifyAnchor(this.name,
				this.width, this.height, this.hidden, this.id);
	}

	@Override
	public final void onStartElement(String qName, Attributes attributes,
			XmlStreamParser owner) throws XmlParseException {

		super.onStartElement(qName, attributes, owner);
		// Reset on every start so that an earlier anchor element's values do not carry over.
		this.hidden = false;
		this.name = null;
		this.width = -1;
		this.height = -1;
		this.id = 0;

		// Read through getAttribute with the parser rather than attributes.getValue. The text is
		// converted by AttrValue and its value is cast to Boolean; when the attribute is absent,
		// hidden stays false.
		String value = this.getAttribute(attributes, "hidden", owner);
		if (value != null) {
			AttrValue boolVal = new AttrValue();
			boolVal.setFromString(value);
			this.hidden = ((Boolean) boolVal.getValue()).booleanValue();
		}
	}

	@Override
	public final void handleStart(XmlStreamParser owner, String qName,
			Attributes attributes) throws XmlParseException {
		super.handleStart(owner, qName, attributes);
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

	/**
	 * Set by onEmbedId; null until a child reports a name.
	 */
	protected String name;
}
