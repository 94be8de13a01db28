/*
 * Supplies the axes an AxisGridPlane draws grid lines for; a null axis is skipped there.
 */
package com.lanrobex.drawing;

public interface PlotSource
 {

	
	Axis getAxisStart();

	
	Axis getAxisEnd();

	
	Axis getValueAxis();
}
