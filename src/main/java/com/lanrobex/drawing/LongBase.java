package com.lanrobex.drawing;

/**
 * A record that sets the text color (SETTEXTCOLOR); value is a COLORREF.
 */
public abstract class LongBase extends Record {
	protected int value;

	protected LongBase(int id) {
		super(id);
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		canvas.setTextColor(0xff000000 | (value & 0xff) << 16 | (value & 0xff00) | (value >> 16) & 0xff);
	}
}
