/*
 * Wraps a boolean as a Value created through of; if the held value is later set to null through
 * setValue, getValue falls back to false.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public final class BooleanValue extends AbstractValue {

	public final static Boolean DEFAULT_VALUE = false;

	private BooleanValue() {
	}

	public static final BooleanValue of(boolean value) {
		return new BooleanValue(value);
	}

	private BooleanValue(Boolean value) {
		super(value);
	}

	private BooleanValue(boolean value) {
		this(Boolean.valueOf(value));
	}

	@Override
	protected final Serializable defaultValue() {
		return DEFAULT_VALUE;
	}

}
