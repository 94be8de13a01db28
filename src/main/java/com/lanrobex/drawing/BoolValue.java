/*
 * Immutable boolean property with two shared instances; of picks one, so equal values are the same
 * object, and sameAs compares the flag.
 */
package com.lanrobex.drawing;

/**
 * A boolean property value.
 */
public final class BoolValue extends Property {

	public static final BoolValue TRUE = new BoolValue(true);
	public static final BoolValue FALSE = new BoolValue(false);
	public static final BoolValue DEFAULT = FALSE;

	private final boolean value;

	private BoolValue(boolean value) {
		this.value = value;
	}

	public static BoolValue of(boolean value) {
		return value ? TRUE : FALSE;
	}

	public boolean getValue() {
		return value;
	}

	/**
	 * Returning this is enough: the value is final and instances are shared.
	 */
	@Override
	public BoolValue copy() {
		return this;
	}

	@Override
	public boolean sameAs(Property other) {
		return other instanceof BoolValue && ((BoolValue) other).value == value;
	}

	@Override
	public String toString() {
		return value ? "TRUE" : "FALSE";
	}
}
