package com.lanrobex.drawing;

public final class HorizontalPositionBuilder {
	public EnumValue3 align;
	public Distance posOffset;
	public EnumValue3 relativeFrom;

	/**
	 * Passes the field objects across as they are, without copying.
	 */
	public final HorizontalPosition build() {
		HorizontalPosition instance = new HorizontalPosition();
		instance.align = align;
		instance.posOffset = posOffset;
		instance.relativeFrom = relativeFrom;
		return instance;
	}
}
