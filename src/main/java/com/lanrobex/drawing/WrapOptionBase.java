package com.lanrobex.drawing;

/**
 * A record that sets the polygon fill mode (SETPOLYFILLMODE).
 */
public abstract class WrapOptionBase extends Record {
	protected int value;

	protected WrapOptionBase(int id) {
		super(id);
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		canvas.setPolyFillMode(value);
	}
}
