/*
 * Plot environment that adds the bar style and sizing metrics BarChartPlot uses to place bars.
 */
package com.lanrobex.drawing;

public interface BarPlot3DEnvironment extends Plot3DEnvironment {

	PlotStyle getPlotStyle();

	PlotMetrics getMetrics();

}
