package com.lanrobex.drawing;

/**
 * Adds nothing to BaseElement2 beyond its two constructors.
 */
public abstract class AbstractElement extends BaseElement2 {

	public AbstractElement(String elementName) {

		super(elementName);
	}

	public AbstractElement(int namespaceIndex, String elementName) {

		super(namespaceIndex, elementName);
	}
}
