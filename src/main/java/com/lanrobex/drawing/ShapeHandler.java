package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * The v:shape of an embedded object: the r:id of its v:imagedata (the object's preview image) goes
 * to the listener. Everything else in the shape is skipped.
 */
public final class ShapeHandler extends AbstractElement {

	protected ImageIdListener listener;

	public ShapeHandler(ImageIdListener listener) {
		super(Namespaces.V, "shape");
		this.listener = listener;
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attrs)
			throws XmlParseException {
		if ("imagedata".equals(resolveName(qName, parser))) {
			NamespaceDeclaration r = parser.findNamespaceByIndex(Namespaces.R);
			String relId = r == null ? null : attrs.getValue(r.prefix + "id");
			if (relId != null) {
				listener.setImageId(relId);
			}
		}
		parser.skipElement();
	}
}
