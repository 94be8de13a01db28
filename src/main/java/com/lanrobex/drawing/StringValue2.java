package com.lanrobex.drawing;

/**
 * A string property value, such as a style id or a font name.
 */
public final class StringValue2 extends Property {

	private final String value;

	public StringValue2(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public StringValue2 copy() {
		return new StringValue2(value);
	}

	@Override
	public boolean sameAs(Property other) {
		if (!(other instanceof StringValue2)) {
			return false;
		}
		String o = ((StringValue2) other).value;
		return value == null ? o == null : value.equals(o);
	}

	@Override
	public String toString() {
		return "String(" + value + ")";
	}
}
