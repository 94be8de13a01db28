package com.lanrobex.drawing;

/**
 * Base class for elements that keep a required flag and a matched flag
 */
public abstract class FlaggedElement extends AbstractElement {

	/*
	 * Is this element "required"
	 */
	protected boolean required = false;

	/*
	 * Has the element been matched
	 */
	protected boolean matched = false;

	/**
	 * @param name
	 *            of the element
	 * @param required
	 *            whether the element is required
	 */
	public FlaggedElement(int namespaceIndex, String name, boolean required) {
		super(-5, name);
		// Only records the flag. Nothing in this class enforces it or sets matched.
		this.required = required;
	}

}
