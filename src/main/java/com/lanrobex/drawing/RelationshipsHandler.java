/*
 * SAX handler for the root of a relationships part. It checks that the tag is Relationships in the
 * package relationships namespace, then switches the owner's reader to RelationshipHandler for all
 * later elements.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class RelationshipsHandler extends DefaultHandler {
	final PackageReader owner;

	RelationshipsHandler(PackageReader owner) {
		this.owner = owner;
	}

	@Override
	public final void startElement(String namespaceURI, String local,
			String qname, Attributes a) throws XmlParseException {
		if (local.compareTo("Relationships") != 0
				|| namespaceURI.compareTo("http://schemas.openxmlformats.org/package/2006/relationships") != 0) {
			StringBuilder buf = new StringBuilder();
			buf.append("TAG : ").append(local).append('\n');
			buf.append("NS : ").append(namespaceURI).append('\n');
			throw new XmlParseException(buf.toString());
		}

		// owner.reader and owner.relationshipHandler must be set before parsing, as
		// PackageReader.load does.
		owner.reader.setContentHandler(owner.relationshipHandler);
	}
}
