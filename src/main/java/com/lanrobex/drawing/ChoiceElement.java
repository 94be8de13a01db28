/*
 * Starts a child whose resolved name has a definition in the map, and skips any child whose name
 * has no entry.
 */
package com.lanrobex.drawing;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class ChoiceElement extends NamedElementDefinition {
	protected HashMap map;

	public ChoiceElement(String elementName) {
		super(elementName);
	}

	@Override
	public void handleStart(XmlStreamParser owner, String qName,
			Attributes attributes) throws XmlParseException {

		// This class never sets map, so until a subclass fills it every child start is ignored:
		// the child is neither started nor skipped.
		if (this.map != null) {
			NamespaceDeclaration decl = owner.currentNamespace();

			String name = ElementDefinition.resolveName(qName, decl);
			ElementDefinition elem = (ElementDefinition) this.map.get(name);
			if (elem == null) {
				owner.skipElement();
			} else {
				this.startChild(elem, owner, qName, attributes);
			}
		}
	}
}
