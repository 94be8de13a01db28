package com.lanrobex.drawing;

/**
 * Defines a legal child for a definition
 */
public class ChildSpec {

	/**
	 * Handler if this spec matches, may be null in which case the content is
	 * skipped
	 */
	private ElementDefinition element;
	protected String name;
	protected int namespaceIndex;
	public boolean required;

	/**
	 * Spec without a handler: when it matches, the element is skipped.
	 */
	public ChildSpec(int namespaceIndex, String name) {
		this(namespaceIndex, name, null, false);
	}

	public ChildSpec(int namespaceIndex, String name, ElementDefinition element) {
		this(namespaceIndex, name, element, false);
	}

	public ChildSpec(int namespaceIndex, String name,
			ElementDefinition element, boolean required) {
		this.name = name;
		this.element = element;
		this.namespaceIndex = namespaceIndex;
		this.required = required;
	}

	/**
	 * Does this child spec match the given name
	 */
	public boolean matches(String name, XmlStreamParser handler,
			ElementDefinition[] foundChild) {

		// A null declaration makes the comparison use the bare name.
		NamespaceDeclaration ns = handler.findNamespaceByIndex(namespaceIndex);
		boolean found = ElementDefinition.matches(name, this.name, handler, ns);
		if (found) {
			// The handler is returned through the one-element array because the return value
			// signals the match. It is null for a skipping spec.
			foundChild[0] = element;
		}
		return found;
	}
}
