package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of headerReference and footerReference: hands the type and the r:id to the
 * listener.
 */
public final class ReferenceHandler extends TerminalElement {

	protected ReferenceListener listener;

	public ReferenceHandler(String localName, ReferenceListener listener) {
		super(localName);
		this.listener = listener;
	}

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		NamespaceDeclaration r = parser.findNamespaceByIndex(Namespaces.R);
		String relId = r == null ? null : attrs.getValue(r.prefix + "id");
		listener.onReference(getAttribute(attrs, "type", parser), relId);
	}
}
