package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * Base of the property values that the property bags hold (ints, booleans, strings, colors,
 * fills, lines ...).
 */
public abstract class Property implements Serializable, Cloneable {

	/**
	 * Whether other holds the same value. Subclasses compare their own fields.
	 */
	public boolean sameAs(Property other) {
		return equals(other);
	}

	/**
	 * A shallow copy; subclasses with mutable parts copy those as well.
	 */
	public Property copy() {
		try {
			return (Property) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Object clone() {
		return copy();
	}
}
