package com.lanrobex.drawing;

/**
 * Attribute value that knows about the XML default.
 */
public class DefaultableValue {
	/**
	 * False unless set. Marks a value that came from absence rather than from the document.
	 */
	protected boolean defaulted;
	
	/**
	 * Has this attribute been set to the default value
	 */
	public final boolean isDefault() {
		return defaulted;
	}
	
	/**
	 * Explicitly set if member is default or not
	 * @param isDefault
	 */
	public final void setDefault(boolean isDefault) {
		this.defaulted = isDefault;
	}
}
