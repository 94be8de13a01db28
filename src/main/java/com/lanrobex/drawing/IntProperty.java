package com.lanrobex.drawing;

/**
 * An int property value, such as a size, an index or an enumerated code.
 */
public class IntProperty extends Property {

	public static final IntProperty DEFAULT = new IntProperty(0);

	protected int value;

	public IntProperty(int value) {
		this.value = value;
	}

	public static IntProperty valueOf(int value) {
		return value == 0 ? DEFAULT : new IntProperty(value);
	}

	public final int getValue() {
		return value;
	}

	@Override
	public IntProperty copy() {
		return valueOf(value);
	}

	@Override
	public boolean sameAs(Property other) {
		return other instanceof IntProperty && ((IntProperty) other).value == value;
	}

	@Override
	public String toString() {
		return "Int(" + value + ")";
	}
}
