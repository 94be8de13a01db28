/*
 * Placeholder value that matches any NullValue; PropertyValueMap.put stores such values without a
 * type check.
 */
package com.lanrobex.drawing;

public final class NullValue implements PropertyValue {

	@Override
	public final boolean matches(PropertyValue o) {
		return o instanceof NullValue;
	}

	@Override
	public final String toString() {
		return "Null()";
	}

}
