/*
 * Handles the "wrap" tag: after base processing it copies anchorx, anchory, side and type onto one
 * Shadow built in the constructor and passes that object to the listener.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class WrapElement extends TerminalElement {
	protected WrapElementListener listener;
	
	public WrapElement(WrapElementListener listener) {
		super(-7, "wrap");
		if (listener != null) {
			this.listener = listener;
		}
		this.wrap = new Shadow();
		this.wrap.setName("wrap");
	}

	public Shadow wrap;
	@Override
	public final void onStartElement(String namespaceURI, Attributes attrs, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(namespaceURI, attrs, parser);

		// An attribute missing from a tag keeps the value an earlier tag stored in the shared
		// Shadow.
		String anchorx = attrs.getValue("anchorx");
		if (anchorx != null) {
			this.wrap.anchorX = anchorx;
		}

		String anchory = attrs.getValue("anchory");
		if (anchory != null) {
			this.wrap.anchorY = anchory;
		}

		String side = attrs.getValue("side");
		if (side != null) {
			this.wrap.side = side;
		}

		String type = attrs.getValue("type");
		if (type != null) {
			this.wrap.type = type;
		}

		this.listener.accept(this.wrap);
	}
}
