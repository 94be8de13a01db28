package com.lanrobex.drawing;

/**
 * A record that sets the text alignment (SETTEXTALIGN).
 */
public abstract class MarkBase extends Record {
	protected int value;

	protected MarkBase(int id) {
		super(id);
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		canvas.setTextAlign(value);
	}
}
