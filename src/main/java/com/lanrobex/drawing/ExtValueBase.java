package com.lanrobex.drawing;

/**
 * A record that selects an object of the object table (SELECTOBJECT).
 */
public abstract class ExtValueBase extends Record {
	protected int value;

	protected ExtValueBase(int id) {
		super(id);
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		canvas.selectObject(value);
	}
}
