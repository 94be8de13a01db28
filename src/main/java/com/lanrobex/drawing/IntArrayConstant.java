/*
 * Dash pattern holding a caller-supplied array; getValues returns that same array, not a copy.
 */
package com.lanrobex.drawing;

public final class IntArrayConstant extends DashPatternValue {
	private int[] values;

	public IntArrayConstant(int[] values) {
		super();
		this.values = values;
	}

	@Override
	public final int[] getValues() {
		return values;
	}
}
