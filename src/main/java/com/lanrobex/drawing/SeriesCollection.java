/*
 * Wraps a list of DataSeries and answers chart-wide questions by looping over it: value rows, the
 * label set, series names and the highest series index. Each element is cast to DataSeries, and
 * AxisScaler reads the same list through ValueExtent.
 */
package com.lanrobex.drawing;

import java.util.List;

public final class SeriesCollection {
	
	public List series;

	public SeriesCollection(final List series) {
		this.series = series;
	}

	/**
	 * One row per series in list order; rows can differ in length, and a series without a value
	 * holder gives a null row.
	 */
	public final double[][] getValues() {
		final double[][] valueMatrix = new double[series.size()][];
		for (int i = 0; i < series.size(); ++i) {
			valueMatrix[i] = ((DataSeries) series.get(i)).getValues();
		}
		return valueMatrix;
	}
	
	/**
	 * Takes the labels of the series with the most, the first one on a tie. If no series has
	 * labels, it falls back to series 0's, which are then null.
	 */
	public final String[] getCategoryLabels() {
		int largestSet = 0;
		int largestSetIndex = 0;
		for (int i = 0; i < series.size(); ++i) {
			final String[] categories = ((DataSeries) series.get(i)).getCategoryLabels();
			if (categories != null && largestSet < categories.length) {
				largestSet = categories.length;
				largestSetIndex = i;
			}
		}
		return ((DataSeries) series.get(largestSetIndex)).getCategoryLabels();
	}
	
	/**
	 * The labels a legend lists: the categories of a chart with one series (the points it varies
	 * in colour, as a pie's slices), else the series' names.
	 */
	public final String[] getCategories() {
		return series.size() == 1 ? getCategoryLabels() : getSeriesNames();
	}

	/**
	 * Entry i is the first name of series i, or null when that series has no names.
	 */
	public final String[] getSeriesNames() {
		final String[] names = new String[series.size()];
		for (int i = 0; i < series.size(); ++i) {
			final String[] seriesName = ((DataSeries) series.get(i)).getSeriesNames();
			if (seriesName != null) {
				names[i] = seriesName[0];
			}
		}
		return names;
	}

	/**
	 * Returns Integer.MIN_VALUE for an empty list.
	 */
	public final int getMaxSeriesIndex() {
		int seriesIndex = -2147483648;
		for (final Object category : series) {
			final DataSeries d = (DataSeries) category;
			if (seriesIndex < d.seriesIndex) {
				seriesIndex = d.seriesIndex;
			}
		}
		return seriesIndex;
	}

}
