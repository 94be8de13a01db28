package com.lanrobex.drawing;

/**
 * A string property value, such as a style id or a font name.
 */
public final class StringProperty extends Property {

	private final String value;

	public StringProperty(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public StringProperty copy() {
		return new StringProperty(value);
	}

	@Override
	public boolean sameAs(Property other) {
		if (!(other instanceof StringProperty)) {
			return false;
		}
		String o = ((StringProperty) other).value;
		return value == null ? o == null : value.equals(o);
	}

	@Override
	public String toString() {
		return "String(" + value + ")";
	}
}
