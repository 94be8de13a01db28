/*
 * SAX handler that takes over after the root element. It turns each later start tag into a
 * Relationship stored in the owning PackageReader's map under its id.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class RelationshipHandler extends DefaultHandler {
	final PackageReader owner;

	RelationshipHandler(PackageReader owner) {
		this.owner = owner;
	}

	@Override
	public final void startElement(String namespaceURI, String local,
			String qname, Attributes a) throws XmlParseException {
		// Any tag other than Relationship in the package relationships namespace stops the parse,
		// and the message names the tag and namespace.
		if (local.compareTo("Relationship") != 0
				|| namespaceURI.compareTo("http://schemas.openxmlformats.org/package/2006/relationships") != 0) {
			StringBuilder buf = new StringBuilder();
			buf.append("TAG : ").append(local).append('\n');
			buf.append("NS : ").append(namespaceURI).append('\n');
			throw new XmlParseException(buf.toString());
		}

		Relationship r = new Relationship(a);
		// A repeated Id throws, so an entry already in the map is never overwritten.
		if (owner.relationships.containsKey(r.id)) {
			throw new XmlParseException();
		}
		owner.relationships.put(r.id, r);
	}
}
