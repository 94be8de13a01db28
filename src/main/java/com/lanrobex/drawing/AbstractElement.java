package com.lanrobex.drawing;

/**
 * Adds nothing to NamedElementDefinition beyond its two constructors.
 */
public abstract class AbstractElement extends NamedElementDefinition {

	public AbstractElement(String elementName) {

		super(elementName);
	}

	public AbstractElement(int namespaceIndex, String elementName) {

		super(namespaceIndex, elementName);
	}
}
