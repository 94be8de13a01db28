package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of an element of an embedded object that refers to a part by r:id (movie) in the document tree.
 */
public final class GenericParser extends TerminalElement {

	/** Receives the node of such an element. */
	public interface Listener {
		void onImageInfo(ImageInfo node);
	}

	private Listener listener;

	private ImageInfo node;

	public GenericParser(Listener listener, String name) {
		super(name);
		this.listener = listener;
		node = new ImageInfo();
		node.setName(name);
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String s;
		NamespaceDeclaration r = parser.findNamespaceByIndex(Namespaces.R);
		s = r == null ? null : attributes.getValue(r.prefix + "id");
		if (s != null) {
			node.relId = s;
		}
		listener.onImageInfo(node);
	}
}
