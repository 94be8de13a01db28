package com.lanrobex.drawing;

/**
 * Style for plot in chart.
 */
public interface PlotStyle extends Range {

	/**
	 * Slot width per bar; bar depth sets each box's z extent.
	 */
	float getBarWidthUnits();

	float getBarDepth();
}
