/*
 * Style reference that keeps a fill index and a color key; resolve asks the context for the fill
 * at that index on every call.
 */
package com.lanrobex.drawing;

public final class IndexStyleRef extends StyleRef {

	private int index;

	private DrawingColor key;

	public IndexStyleRef(int index, DrawingColor key) {
		super();

		this.index = index;
		this.key = key;
	}

	@Override
	public final Fill resolve(PropertyContext context) {
		return context.getFill(index);
	}

	@Override
	public final DrawingColor getKey() {
		return key;
	}

}
