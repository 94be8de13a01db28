/*
 * Long-valued property; the constructor is private, so of() is the only factory: every zero is the
 * shared ZERO, and any other value gets a fresh instance compared by matches.
 */
package com.lanrobex.drawing;

public final class LongValue implements PropertyValue {

	public final static LongValue ZERO;
	static {
		ZERO = new LongValue(0);
	}

	private long value;

	private LongValue(long value) {
		this.value = value;
	}

	public static LongValue of(long value) {
		return value == 0 ? ZERO : new LongValue(value);
	}

	@Override
	public final boolean matches(PropertyValue o) {
		if (o instanceof LongValue) {
			LongValue other = (LongValue) o;
			return value == other.value;
		}
		return false;
	}

	@Override
	public final String toString() {
		return "Long(" + value + ")";
	}

}
