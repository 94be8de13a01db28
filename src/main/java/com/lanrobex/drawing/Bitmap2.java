package com.lanrobex.drawing;

/**
 * An int property value, such as a size, an index or an enumerated code.
 */
public class Bitmap2 extends Property {

	public static final Bitmap2 DEFAULT = new Bitmap2(0);

	protected int value;

	public Bitmap2(int value) {
		this.value = value;
	}

	public static Bitmap2 valueOf(int value) {
		return value == 0 ? DEFAULT : new Bitmap2(value);
	}

	public final int getValue() {
		return value;
	}

	@Override
	public Bitmap2 copy() {
		return valueOf(value);
	}

	@Override
	public boolean sameAs(Property other) {
		return other instanceof Bitmap2 && ((Bitmap2) other).value == value;
	}

	@Override
	public String toString() {
		return "Int(" + value + ")";
	}
}
