/*
 * Element definition with a fixed name and namespace index, where index 0 means whatever namespace
 * the parser reports as current.
 */
package com.lanrobex.drawing;

public abstract class NamedElementDefinition extends ElementDefinition {
	protected int namespaceIndex;
	protected String elementName;

	public NamedElementDefinition(int namespaceIndex, String elementName) {
		this.namespaceIndex = namespaceIndex;
		this.elementName = elementName;
	}

	public NamedElementDefinition(String elementName) {
		this(0, elementName);
	}

	@Override
	public final NamespaceDeclaration getNamespace(XmlStreamParser owner) {
		// Index 0, the default of the one-argument constructor, defers to currentNamespace; any
		// other index is looked up among the declared scopes and may come back null.
		return (this.namespaceIndex == 0) ? owner.currentNamespace() : owner
				.findNamespaceByIndex(this.namespaceIndex);
	}

	@Override
	public final String getName() {
		return this.elementName;
	}
}
