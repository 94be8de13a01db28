/*
 * Handles an "anchorLock" start tag: the constructor builds one OutlineGroup named after the tag,
 * and every start tag, after base processing, hands that same object to the listener without
 * reading any attribute.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class AnchorLockElement extends TerminalElement {
	protected AnchorLockElementListener listener;
	
	public AnchorLockElement(AnchorLockElementListener listener) {
		super(-7, "anchorLock");
		if (listener != null) {
			this.listener = listener;
		}
		this.anchorLock = new OutlineGroup();
		this.anchorLock.setName("anchorLock");
	}

	public OutlineGroup anchorLock;
	@Override
	public final void onStartElement(String namespaceURI, Attributes attrs, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(namespaceURI, attrs, parser);
		this.listener.accept(this.anchorLock);
	}
}
