package com.lanrobex.drawing;

/**
 * A property whose value is a whole property bag, such as the properties of a revision.
 */
public final class NestedPropertyValue extends Property {

	private final KeyedPropertyBag value;

	public NestedPropertyValue(KeyedPropertyBag value) {
		this.value = value;
	}

	public KeyedPropertyBag getValue() {
		return value;
	}

	@Override
	public boolean sameAs(Property other) {
		return other instanceof NestedPropertyValue && ((NestedPropertyValue) other).value == value;
	}
}
