package com.lanrobex.drawing;

import java.util.ArrayList;

/**
 * Draws one series of a two-dimensional chart into a plot area (view) in its colour: on its own
 * (draw), stacked on the series before it in bands (drawBand), or as its share of the stack of
 * ranges (drawRange, in percent).
 */
public abstract class SeriesRenderer {

	public DataSeries series;

	public PlotView view;

	public int color;

	public abstract void draw(Graphics graphics);

	public abstract void drawBand(Graphics graphics, ArrayList bands);

	public abstract void drawRange(Graphics graphics, ArrayList ranges);

	public abstract float getBarWidth();

	/**
	 * The sum at x of the series of the stack up to series: the series' value on top of the ones
	 * before it (bottom: without it). A series not in the stack stands on zero.
	 */
	protected static double bandTop(double x, ArrayList bands, DataSeries series) {
		return sumBefore(x, bands, series) + series.valueAt(x);
	}

	protected static double bandBottom(double x, ArrayList bands, DataSeries series) {
		return sumBefore(x, bands, series);
	}

	/**
	 * The same as a percentage of the whole stack at x.
	 */
	protected static double rangeTop(double x, ArrayList ranges, DataSeries series) {
		double total = total(x, ranges);
		return total == 0 ? 0 : 100 * bandTop(x, ranges, series) / total;
	}

	protected static double rangeBottom(double x, ArrayList ranges, DataSeries series) {
		double total = total(x, ranges);
		return total == 0 ? 0 : 100 * bandBottom(x, ranges, series) / total;
	}

	private static double sumBefore(double x, ArrayList bands, DataSeries series) {
		double sum = 0;
		if (bands != null && bands.contains(series)) {
			for (Object band : bands) {
				if (band == series) {
					break;
				}
				DataSeries other = (DataSeries) band;
				if (other.isDefined(x)) {
					sum += other.valueAt(x);
				}
			}
		}
		return sum;
	}

	private static double total(double x, ArrayList bands) {
		double sum = 0;
		for (Object band : bands == null ? new ArrayList() : bands) {
			DataSeries other = (DataSeries) band;
			if (other.isDefined(x)) {
				sum += other.valueAt(x);
			}
		}
		return sum;
	}
}
