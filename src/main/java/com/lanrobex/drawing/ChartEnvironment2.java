package com.lanrobex.drawing;

public interface ChartEnvironment2 extends ChartEnvironment
 {

	/**
	 * Plot extent; start, end and spacing size the axis wall planes.
	 */
	Range getScale();
}
