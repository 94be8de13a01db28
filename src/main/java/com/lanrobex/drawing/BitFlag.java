package com.lanrobex.drawing;

/**
 * A bit field of a 16-bit value, given by its mask.
 */
public final class BitFlag {

	private final int mask;
	private final int shift;

	BitFlag(int mask) {
		this.mask = mask;
		this.shift = Integer.numberOfTrailingZeros(mask);
	}

	/** The field's value, shifted down to bit 0. */
	public final int get(short value) {
		return (value & mask) >>> shift;
	}

	/** Whether any bit of the field is set. */
	public final boolean isSet(short value) {
		return (value & mask) != 0;
	}
}
