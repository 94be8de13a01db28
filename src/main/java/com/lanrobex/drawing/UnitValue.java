/*
 * Int-valued unit property; of(0) returns the shared ZERO, while other values and the public
 * constructor make new instances, and DEFAULT holds 100000.
 */
package com.lanrobex.drawing;

public class UnitValue implements PropertyValue {

	public final static UnitValue ZERO;
	public final static UnitValue DEFAULT;
	static {
		ZERO = new UnitValue(0);
		DEFAULT = new UnitValue(100000);
	}

	private int value;

	public UnitValue(int value) {
		super();
		this.value = value;
	}

	public static UnitValue of(int value) {
		return value == 0 ? ZERO : new UnitValue(value);
	}

	public final int getValue() {
		return this.value;
	}

	@Override
	public final boolean matches(PropertyValue o) {
		return false;
	}


}
