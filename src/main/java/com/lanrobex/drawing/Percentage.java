/*
 * Wraps one int that has no setter, so of() and copy() can return the shared ZERO for zero, while
 * any other value gets a new instance. sameAs() compares the ints.
 */
package com.lanrobex.drawing;

/**
 * A percentage stored in thousandths of a percent.
 * 
 * An implementation for
 * - LineJoinMiterLimit
 */
public final class Percentage extends Property {

	public static final Percentage ZERO = new Percentage(0);
	public static final Percentage HUNDRED = new Percentage(100000);
	private int value;

	@Override
	public final Object clone() {
		return copy();
	}

	public Percentage(int value) {
		this.value = value;
	}

	public static Percentage of(int value) {
		return value == 0 ? ZERO : new Percentage(value);
	}

	public final int getValue() {
		return value;
	}

	public final double getFraction() {
		return value / 1000.0;
	}

	@Override
	public final boolean sameAs(Property obj) {
		return obj instanceof Percentage && ((Percentage) obj).value == value;
	}

	public final Percentage copy() {
		return Percentage.of(value);
	}

	@Override
	public final String toString() {
		// Integer division truncates, so 12500 prints as Percentage(12%), whereas getFraction
		// keeps the remainder and returns 12.5.
		return "Percentage(" + value / 1000 + "%)";
	}
}
