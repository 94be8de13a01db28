package com.lanrobex.drawing;

/**
 * A length with its unit, kept as written. Unit 2 is twips (1/1440 inch, Word's dxa) and unit 3
 * is EMUs (1/914400 inch, DrawingML); toUnit converts between those two. Other unit codes (the
 * table widths' auto, percent and nil) are kept as given and never converted.
 */
public final class Distance extends Property {

	public static final int TWIPS = 2;
	public static final int EMUS = 3;

	public static final Distance ZERO = new Distance(EMUS, 0L);

	private final int unit;
	private final long value;

	public Distance(int unit, long value) {
		this.unit = unit;
		this.value = value;
	}

	public static Distance of(int unit, long value) {
		return new Distance(unit, value);
	}

	public final int getUnit() {
		return unit;
	}

	/**
	 * The value in this distance's own unit.
	 */
	public final long getValue() {
		return value;
	}

	/**
	 * The value in the given unit: 1440 twips give 914400 EMUs, and back. A value of another unit
	 * comes back unchanged.
	 */
	public final double toUnit(int target) {
		if (target == unit) {
			return value;
		}
		if (unit == TWIPS && target == EMUS) {
			return value * 635.0;
		}
		if (unit == EMUS && target == TWIPS) {
			return value / 635.0;
		}
		return value;
	}

	@Override
	public final boolean sameAs(Property other) {
		return other instanceof Distance && ((Distance) other).toUnit(unit) == value;
	}

	@Override
	public final Distance copy() {
		return this;
	}

	@Override
	public final String toString() {
		return "Distance(" + value + (unit == TWIPS ? " twips" : unit == EMUS ? " emu" : " unit " + unit) + ")";
	}
}
