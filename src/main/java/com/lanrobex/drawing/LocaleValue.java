/*
 * Locale tag property compared by string with null handled; a value built by the no-argument
 * constructor holds null and matches only another null.
 */
package com.lanrobex.drawing;

import java.util.Locale;

public class LocaleValue implements PropertyValue {

	private String value;

	/**
	 * Computed once when the class initializes; language "en" and country "US" give "en-US", and
	 * an empty country gives "en-".
	 */
	public static final LocaleValue DEFAULT_LOCALE = new LocaleValue(
			Locale.getDefault().getLanguage() + "-"
					+ Locale.getDefault().getCountry());

	public LocaleValue() {
		super();
	}

	public LocaleValue(String value) {
		super();
		this.value = value;
	}

	@Override
	public final boolean matches(PropertyValue o) {
		if (o instanceof LocaleValue) {
			LocaleValue other = (LocaleValue) o;
			return value == null ? other.value == null : value.equals(other.value);
		}
		return false;
	}

	@Override
	public String toString() {
		return value;
	}

}
