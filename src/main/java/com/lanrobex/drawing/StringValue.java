/*
 * String property; of("") returns the shared EMPTY, and any other input, null included, makes a
 * new instance.
 */
package com.lanrobex.drawing;

public class StringValue implements PropertyValue {

	public static final StringValue EMPTY;
	static {
		EMPTY = new StringValue("");
	}

	private String value;

	public StringValue(String value) {
		super();
		this.value = value;
	}

	public static StringValue of(String value) {
		return "".equals(value) ? EMPTY : new StringValue(value);
	}

	/**
	 * compareTo returns 0 only when both strings hold the same characters, so matches tests
	 * content equality.
	 */
	@Override
	public final boolean matches(PropertyValue o) {
		if (o instanceof StringValue) {
			StringValue other = (StringValue) o;
			return value.compareTo(other.value) == 0;
		}
		return false;
	}

	public final String getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return "String(" + value + ")";
	}

}
