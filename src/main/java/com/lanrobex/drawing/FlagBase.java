package com.lanrobex.drawing;

/**
 * A record that restores the device context saved last (RESTOREDC).
 */
public abstract class FlagBase extends Record {

	protected FlagBase(int id) {
		super(id);
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		canvas.restoreState(-1);
	}
}
