package com.lanrobex.drawing;

import java.util.GregorianCalendar;

/**
 * A date property, such as the date of a comment.
 */
public class DateValue extends Property {

	private static final long serialVersionUID = 1L;

	private final GregorianCalendar value;

	public DateValue(GregorianCalendar value) {
		this.value = value;
	}

	public final GregorianCalendar getValue() {
		return value;
	}

	@Override
	public boolean sameAs(Property other) {
		return other instanceof DateValue && ((DateValue) other).value.equals(value);
	}
}
