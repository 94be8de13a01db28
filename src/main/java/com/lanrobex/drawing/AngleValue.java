package com.lanrobex.drawing;

/**
 * An angle in 60000ths of a degree.
 */
public final class AngleValue extends IntValue {

	public AngleValue(int value) {
		super(value);
	}

	public static AngleValue of(int value) {
		return new AngleValue(value);
	}
}
