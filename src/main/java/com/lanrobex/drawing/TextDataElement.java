/*
 * Each start tag, after base processing, copies id onto the TextDataNode built in the constructor
 * and passes that node to the listener.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * The "textdata" tag. Its only attribute, id, goes into one shared TextDataNode.
 */
public final class TextDataElement extends TerminalElement {
	protected TextDataElementListener listener;
	
	public TextDataElement(TextDataElementListener listener) {
		super(-9, "textdata");
		if (listener != null) {
			this.listener = listener;
		}
		this.textData = new TextDataNode();
		this.textData.setName("textdata");
	}

	public TextDataNode textData;
	@Override
	public final void onStartElement(String namespaceURI, Attributes attrs, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(namespaceURI, attrs, parser);

		String id = attrs.getValue("id");
		// An absent id keeps the value an earlier tag stored in the reused node.
		if (id != null) {
			this.textData.id = id;
		}

		this.listener.accept(this.textData);
	}
}
