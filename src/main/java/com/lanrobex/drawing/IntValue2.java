package com.lanrobex.drawing;

/**
 * Integer property value. Comparison goes through matches(), not equals().
 */
public class IntValue2 implements PropertyValue {

	public static final IntValue2 ZERO;
	static {
		ZERO = new IntValue2(0);
	}

	private int value;

	public IntValue2(int value) {
		this.value = value;
	}

	public static IntValue2 of(int v) {
		// Zero reuses the shared ZERO instance and other values get new objects, so identity
		// checks cannot replace matches().
		return v == 0 ? ZERO : new IntValue2(v);
	}

	@Override
	public final boolean matches(PropertyValue o) {
		if (o instanceof IntValue2) {
			IntValue2 other = (IntValue2) o;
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
