/*
 * Wraps an int as a Value created through of; if the held value is later set to null through
 * setValue, getValue falls back to 0.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public final class IntegerValue extends AbstractValue {

	public final static Integer DEFAULT_VALUE = 0;

	private IntegerValue() {
	}

	public static final IntegerValue of(int value) {
		return new IntegerValue(value);
	}

	private IntegerValue(Integer value) {
		super(value);
	}

	private IntegerValue(int value) {
		this(Integer.valueOf(value));
	}

	@Override
	protected final Serializable defaultValue() {
		return DEFAULT_VALUE;
	}

}
