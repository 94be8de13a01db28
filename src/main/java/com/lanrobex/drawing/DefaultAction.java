package com.lanrobex.drawing;

final public class DefaultAction extends CubicPathShape {

	public DefaultAction() {
		super(0x0055);
	}

	/**
	 * Draws with the base default routine whatever drawOption is.
	 */
	@Override
	public final void drawShape(RecordReader reader, int drawOption) {
		super.drawDefault(reader);
	}

}
