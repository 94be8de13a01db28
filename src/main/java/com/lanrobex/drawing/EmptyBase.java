package com.lanrobex.drawing;

/**
 * A record without parameters that saves the device context (SAVEDC).
 */
public abstract class EmptyBase extends Record {

	protected EmptyBase(int id) {
		super(id);
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		canvas.saveState();
	}
}
