package com.lanrobex.drawing;

final public class DefaultAction extends CubicPathShape {

	public DefaultAction() {
		super(0x0055);
	}

	/**
	 * Reads with the base routine (16-bit points in this record) whatever drawOption is.
	 */
	@Override
	public final void read(RecordReader reader, int drawOption) {
		super.read(reader);
	}

}
