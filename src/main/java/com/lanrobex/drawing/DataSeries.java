/*
 * Holds one chart series: its index, fill, colour settings, and property holders for values,
 * series names and category labels, which DataSeriesBuilder fills in. Values sit in a
 * PropertyStore keyed by category position. getMaximum and getMinimum feed AxisScaler's range
 * search through ValueExtent, and getValues turns the sparse keys into a dense array with NaN gaps
 * that isDefined and valueAt index into.
 */
package com.lanrobex.drawing;

public class DataSeries implements ValueExtent {
	
	public int seriesIndex;
	public Fill seriesStyle;
	StylePropertySet colorSpec;
	PropertyHolder values;
	PropertyHolder seriesNames;
	PropertyHolder categoryLabels;
	private int order;

	public DataSeries(final int seriesIndex, final int order) {
		this.seriesIndex = seriesIndex;
		this.order = order;
	}

	/**
	 * Scans every stored value, each cast to NumberData. With no holder or no values it returns
	 * -Double.MAX_VALUE, so the series never raises a collection-wide maximum; any exception,
	 * including a failed cast, is rethrown unchecked.
	 */
	@Override
	public final double getMaximum() {
		double max = -Double.MAX_VALUE;
		if (values != null) {
			try {
				final PropertyStore store = this.values.getProperties();
				for (final int x : store.keys()) {
					final NumberData num = (NumberData) store.get(x);
					max = ((max < num.getValue()) ? num.getValue() : max);
				}
			}
			catch (final Exception e) {
				throw new RuntimeException(e);
			}
		}
		return max;
	}

	/**
	 * Mirror of getMaximum, starting from Double.MAX_VALUE.
	 */
	@Override
	public final double getMinimum() {
		double min = Double.MAX_VALUE;
		if (values != null) {
			try {
				final PropertyStore store = this.values.getProperties();
				for (final int x : store.keys()) {
					final NumberData num = (NumberData) store.get(x);
					min = ((min > num.getValue()) ? num.getValue() : min);
				}
			}
			catch (final Exception e) {
				throw new RuntimeException(e);
			}
		}
		return min;
	}
	
	/**
	 * Sizes the array by the largest key and puts NaN where a position has no value: keys 0, 2 and
	 * 3 give length 4 with index 1 as NaN. No keys give an empty array, and a missing holder gives
	 * null.
	 */
	public final double[] getValues() {
		double[] valueArray = null;
		final PropertyHolder values = this.values;
		try {
			if (values != null) {
				final int[] keys = this.values.getProperties().keys();
				int max = (keys.length > 0) ? keys[0] : -1;
				for (int i = 0; i < keys.length; ++i) {
					if (max < keys[i]) {
						max = keys[i];
					}
				}
				valueArray = new double[max + 1];
				for (int e = 0; e < valueArray.length; ++e) {
					if (this.values.getProperties().get(e) != null) {
						valueArray[e] = ((NumberData) this.values.getProperties().get(e)).getValue();
					}
					else {
						valueArray[e] = Double.NaN;
					}
				}
			}
		}
		catch (final Exception ex) {
			throw new RuntimeException(ex);
		}
		return valueArray;
	}
	
	/**
	 * Whether the series has a value at category x (counted from 0).
	 */
	public final boolean isDefined(final double x) {
		final double[] values = getValues();
		final int index = (int) Math.round(x);
		return values != null && index >= 0 && index < values.length && !Double.isNaN(values[index]);
	}

	/**
	 * Has no range or null check, so an index outside the array throws; callers check isDefined
	 * first. The array is rebuilt on every call.
	 */
	public final double valueAt(final double x) {
		return getValues()[(int) Math.round(x)];
	}

	/**
	 * Reads labels at keys 0 through size - 1, so the keys must be contiguous from 0. On an
	 * exception it prints the trace and returns the array filled so far, or null if it was never
	 * created.
	 */
	public final String[] getCategoryLabels() {
		String[] stringArray = null;
		if (this.categoryLabels != null) {
			try {
				stringArray = new String[this.categoryLabels.getProperties().size()];
				for (int x = 0; x < this.categoryLabels.getProperties().size(); ++x) {
					stringArray[x] = ((StringData) this.categoryLabels.getProperties().get(x)).getValue();
				}
			}
			catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return stringArray;
	}
	
	/**
	 * Same scheme as getCategoryLabels; SeriesCollection uses only the first name.
	 */
	public final String[] getSeriesNames() {
		String[] stringArray = null;
		if (this.seriesNames != null) {
			try {
				stringArray = new String[this.seriesNames.getProperties().size()];
				for (int x = 0; x < this.seriesNames.getProperties().size(); ++x) {
					stringArray[x] = ((StringData) this.seriesNames.getProperties().get(x)).getValue();
				}
			}
			catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return stringArray;
	}
	
	/**
	 * Wraps this series' colour settings when present, otherwise returns
	 * StylePropertySet.STANDARD_HANDLER.
	 */
	public final InheritedShapeProperties getColorSpec() {
		return (this.colorSpec != null) ? new InheritedShapeProperties(Preconditions.checkNotNull(this.colorSpec)) : StylePropertySet.STANDARD_HANDLER;
	}
	
}
