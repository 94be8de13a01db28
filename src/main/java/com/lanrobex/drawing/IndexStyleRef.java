package com.lanrobex.drawing;

public final class IndexStyleRef extends StyleRef {

	private int index;

	private Color3 key;

	public IndexStyleRef(int index, Color3 key) {
		super();

		this.index = index;
		this.key = key;
	}

	@Override
	public final Fill resolve(PropertyContext context) {
		return context.getFill(index);
	}

	@Override
	public final Color3 getKey() {
		return key;
	}

}
