package com.lanrobex.drawing;

/**
 * A record that sets the mapping mode (SETMAPMODE).
 */
public abstract class EnumBase extends Record {
	protected MapMode value;

	protected EnumBase(int id) {
		super(id);
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		if (value != null) {
			canvas.setMapMode(value);
		}
	}
}
