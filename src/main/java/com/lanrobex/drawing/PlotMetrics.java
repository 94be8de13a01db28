package com.lanrobex.drawing;

/**
 * Bar sizing metrics for a plot in a chart.
 */
public interface PlotMetrics extends Dimensioned {

	/**
	 * Multiplied by the style's bar width units to give one bar's thickness.
	 */
	float getBarWidth();

	float getBarSpacing();
}
