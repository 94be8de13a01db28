/*
 * Handles an image fill element: each start creates a fresh FillProperties marked as a picture
 * fill (kind 3), then lets the inherited image-element handling process the element.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Parses a a:blipFill element.
 * 
 *
 */
public final class BlipFillParser extends ImageBlipFillElement {

	private FillTarget target;
	
	public BlipFillParser(FillTarget target) {
		super(defaultFactory);
		this.target = target;
	}

	/**
	 * Static, so every instance passes the same ImageHolder to its superclass.
	 */
	static ImageHolder defaultFactory = new ImageHolder();
	
	FillProperties fill;
	
	protected final void onEnd(XmlStreamParser context) throws XmlParseException {
		super.onEnd(context);
	}

	public final void onStartElement(String name, Attributes attributes, XmlStreamParser context)
			throws XmlParseException {
		fill = new FillProperties();
		fill.fillKind = 3; // image
		super.onStartElement(name, attributes, context);
	}
	
}
