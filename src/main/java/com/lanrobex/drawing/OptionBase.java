package com.lanrobex.drawing;

/**
 * A record that sets the background mode (SETBKMODE).
 */
public abstract class OptionBase extends Record {
	protected int value;

	protected OptionBase(int id) {
		super(id);
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		canvas.setBackgroundMode(value);
	}
}
