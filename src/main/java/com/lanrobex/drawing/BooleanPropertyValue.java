/*
 * The private constructor limits this value to two shared instances. valueOf returns TRUE or
 * FALSE, and matches compares the stored flag of any BooleanPropertyValue, returning false for
 * other types.
 */
package com.lanrobex.drawing;

public class BooleanPropertyValue implements PropertyValue {

	private boolean value;

	private BooleanPropertyValue(boolean value) {
		super();

		this.value = value;
	}

	public final static BooleanPropertyValue FALSE = new BooleanPropertyValue(false);

	public final static BooleanPropertyValue TRUE = new BooleanPropertyValue(true);

	public static BooleanPropertyValue valueOf(boolean b) {
		return b ? TRUE : FALSE;
	}

	@Override
	public final boolean matches(PropertyValue that) {
		if (!(that instanceof BooleanPropertyValue)) {
			return false;
		}

		BooleanPropertyValue that0 = (BooleanPropertyValue) that;

		return this.value == that0.value;
	}

	public final boolean getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value ? "TRUE" : "FALSE";
	}

}
