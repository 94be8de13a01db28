/*
 * Holds an enum constant with a caller-given fallback. Only the two-argument super constructor is
 * used, so AbstractValue never calls defaultValue here, and that method throws
 * IllegalStateException if called.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * Value holding an enum constant, with an enum fallback.
 * 
 */
public final class EnumValue extends AbstractValue {

	@SuppressWarnings("rawtypes")
	private EnumValue(Enum value, Enum fallback) {
		super(value, fallback);
	}

	@SuppressWarnings("rawtypes")
	public static EnumValue of(Enum value, Enum fallback) {
		return new EnumValue(value, fallback);
	}

	@Override
	protected final Serializable defaultValue() {
		throw new IllegalStateException();
	}

}
