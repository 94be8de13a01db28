/*
 * Child spec that matches any element whose name, resolved against the namespace with its index,
 * is a key of its map, and hands back that key's definition.
 */
package com.lanrobex.drawing;

import java.util.HashMap;

public final class WrapChoiceElement extends ChildSpec {
   
	protected HashMap map;

	public WrapChoiceElement(int deferred, HashMap definition) {
		
		// No single name is given; matching goes through the map instead.
		super(deferred, null, null);
		
		this.map = definition;
	}

	@Override
	public final boolean matches(String qName, XmlStreamParser owner,
			ElementDefinition[] elemHolder) {
		NamespaceDeclaration decl = owner.findNamespaceByIndex(this.namespaceIndex);
		String name = ElementDefinition.resolveName(qName, decl);
		
		boolean booleanValue;
		// containsKey rather than a null check on get, so keys mapped to null still match.
		if (this.map.containsKey(name)) {
			elemHolder[0] = (ElementDefinition) this.map.get(name);
			booleanValue = true;
		}
		else {
			elemHolder[0] = null;
			booleanValue = false;
		}
		return booleanValue;
	}
}
