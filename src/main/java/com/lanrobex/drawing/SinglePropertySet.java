package com.lanrobex.drawing;

/**
 * A property set of one value, applied over a range (a comment range's id, a run's style ...).
 */
public final class SinglePropertySet extends WordPropertySet {

	private final int key;

	private final Property value;

	public SinglePropertySet(int key, Property value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public Property findAt(int key) {
		return key == this.key ? value : null;
	}

	@Override
	public void appendTo(KeyedPropertyBag result) {
		result.setProperty(key, value);
	}
}
