/*
 * Starts a child by looking up its namespace index and then its resolved local name in a two-level
 * map, and skips any child it cannot find.
 */
package com.lanrobex.drawing;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class MappedElement extends NamedElementDefinition {
	/**
	 * Keys are namespace indices boxed as Integer, matching decl.index in handleStart; values are
	 * maps from resolved name to ElementDefinition. The map is empty after construction.
	 */
	protected HashMap map;

	public MappedElement(String elementName) {
		super(elementName);
		this.map = new HashMap();
	}

	@Override
	public final void handleStart(XmlStreamParser owner, String qName,
			Attributes attributes) throws XmlParseException {
		String str = null;
		HashMap map = null;

		// The prefix comes from the child's qName; an undeclared prefix yields null and the child
		// is skipped.
		NamespaceDeclaration decl = owner.findNamespaceByPrefix(qName);
		if (decl != null) {
			str = ElementDefinition.resolveName(qName, decl);
			map = (HashMap) this.map.get(decl.index);
		}
		if (map != null) {
			ElementDefinition elemDef = (ElementDefinition) map.get(str);
			if (elemDef != null) {
				this.startChild(elemDef, owner, qName, attributes);
			} else {
				owner.skipElement();
			}
		} else {
			owner.skipElement();
		}
	}
}
