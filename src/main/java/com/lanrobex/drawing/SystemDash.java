package com.lanrobex.drawing;

final class SystemDash extends LineDashProperty {

	/**
	 * Order matters: {3, 1} is unequal to SquareDot's {1, 3} under Arrays.equals.
	 */
	@Override
	public final int[] getDashStopList() {
		return new int[] { 3, 1 };
	}

}
