package com.lanrobex.drawing;

/**
 * Environment that also supplies the plot style and bar metrics.
 */
public interface ChartContext2 extends ChartEnvironment2 {

	PlotStyle getStyle2();

	PlotMetrics getMetrics();

}
