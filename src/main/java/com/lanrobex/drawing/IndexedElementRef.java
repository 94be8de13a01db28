/*
 * Element reference that looks up its property set by index in the context on each resolve,
 * wrapping it as inherited shape properties or returning null when none is found.
 */
package com.lanrobex.drawing;

public final class IndexedElementRef extends ElementRef {

	private int index;

	private DrawingColor key;

	public IndexedElementRef(int index, DrawingColor key) {
		super();

		this.index = index;
		this.key = key;
	}

	@Override
	public final InheritedShapeProperties resolve(PropertyContext context) {
		final StylePropertySet se = context.getElement(index);

		if (se != null) {
			return new InheritedShapeProperties(se);
		} else {
			return null;
		}
	}

	@Override
	public final DrawingColor getKey() {
		return key;
	}

}
