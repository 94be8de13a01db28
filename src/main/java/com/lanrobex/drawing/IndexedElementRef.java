package com.lanrobex.drawing;

public final class IndexedElementRef extends ElementRef {

	private int index;

	private Color3 key;

	public IndexedElementRef(int index, Color3 key) {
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
	public final Color3 getKey() {
		return key;
	}

}
