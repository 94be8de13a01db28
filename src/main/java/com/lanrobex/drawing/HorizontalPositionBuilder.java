/*
 * Mutable holder whose public fields build assigns, without copying, into a new
 * HorizontalPosition.
 */
package com.lanrobex.drawing;

public final class HorizontalPositionBuilder {
	public EnumProperty align;
	public Distance posOffset;
	public EnumProperty relativeFrom;

	public final HorizontalPosition build() {
		HorizontalPosition instance = new HorizontalPosition();
		instance.align = align;
		instance.posOffset = posOffset;
		instance.relativeFrom = relativeFrom;
		return instance;
	}
}
