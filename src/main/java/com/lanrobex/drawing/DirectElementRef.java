/*
 * Element reference that holds a property set directly: resolve ignores the context and wraps that
 * set, it yields null when the set is null, and getKey is always null.
 */
package com.lanrobex.drawing;

public final class DirectElementRef extends ElementRef {

	private StylePropertySet element;

	public DirectElementRef(StylePropertySet element) {
		super();

		this.element = element;
	}

	@Override
	public final InheritedShapeProperties resolve(PropertyContext context) {
		if (element != null) {
			return new InheritedShapeProperties(element);
		} else {
			return null;
		}
	}

	@Override
	public final DrawingColor getKey() {
		return null;
	}

}
