package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of wp:extent in the document tree: the drawing's width (cx) and height (cy) in
 * EMUs.
 */
public final class ExtentParser extends TerminalElement {

	private ExtentListener listener;

	private Extent node;

	public ExtentParser(ExtentListener listener) {
		super(Namespaces.WP, "extent");
		this.listener = listener;
		node = new Extent();
		node.setName("extent");
	}

	@Override
	public final void onStartElement(String name, Attributes attributes, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(name, attributes, parser);
		try {
			String s = attributes.getValue("cx");
			if (s != null) {
				node.cx = Long.valueOf(s);
			}
			s = attributes.getValue("cy");
			if (s != null) {
				node.cy = Long.valueOf(s);
			}
		} catch (NumberFormatException e) {
			throw new XmlParseException(e);
		}
		listener.accept(node);
	}
}
