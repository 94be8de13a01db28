/*
 * Provider that hands back one fixed value, ignoring the context passed to resolve, and returns
 * null from getFormat.
 */
package com.lanrobex.drawing;

final class ConstantValueProvider extends ValueProvider {

	private final PropertyValue value;

	ConstantValueProvider(PropertyValue value) {
		this.value = value;
	}

	@Override
	public final PropertyValue resolve(PropertyContext ctx) {
		return value;
	}

	@Override
	public final DrawingColor getFormat() {
		return null;
	}

}
