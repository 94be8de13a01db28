/*
 * Int-valued property whose matches compares the stored ints, so identity does not matter.
 */
package com.lanrobex.drawing;

public class IntPropertyValue implements PropertyValue {

	public static final IntPropertyValue ZERO;
	static {
		ZERO = new IntPropertyValue(0);
	}

	private int value;

	public IntPropertyValue(int value) {
		this.value = value;
	}

	/**
	 * Zero maps to the shared ZERO, so of(0) == ZERO; of(7) builds a fresh object on each call, as
	 * the public constructor always does.
	 */
	public static IntPropertyValue of(int v) {
		return v == 0 ? ZERO : new IntPropertyValue(v);
	}

	@Override
	public final boolean matches(PropertyValue o) {
		if (o instanceof IntPropertyValue) {
			IntPropertyValue other = (IntPropertyValue) o;
			return value == other.value;
		}
		return false;
	}

	public final int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "I(" + value + ")";
	}

}
