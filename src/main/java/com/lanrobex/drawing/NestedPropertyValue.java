package com.lanrobex.drawing;

/**
 * A property whose value is a whole property bag, such as the properties of a revision.
 */
public final class NestedPropertyValue extends Property {

	private final PropertySet3 value;

	public NestedPropertyValue(PropertySet3 value) {
		this.value = value;
	}

	public PropertySet3 getValue() {
		return value;
	}

	@Override
	public boolean sameAs(Property other) {
		return other instanceof NestedPropertyValue && ((NestedPropertyValue) other).value == value;
	}
}
