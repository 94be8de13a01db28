/*
 * Collects series settings in public fields and copies them into a DataSeries on build. Subclasses
 * choose the concrete series type through create, which build calls with the index and order given
 * to the constructor.
 */
package com.lanrobex.drawing;

public abstract class DataSeriesBuilder {

	public Fill seriesStyle;
	public StylePropertySet colorSpec;
	public PropertyHolder seriesNames;
	public PropertyHolder values;
	public PropertyHolder categoryLabels;
	private int seriesIndex;
	private int order;

	public DataSeriesBuilder(final int seriesIndex, final int order) {
		this.seriesIndex = seriesIndex;
		this.order = order;
	}
	
	/**
	 * Must return a fresh series; build then overwrites its style, colour and holder fields with
	 * the builder's.
	 */
	public abstract DataSeries create(final int seriesIndex, final int order);
	
	public DataSeries build() {
		final DataSeries dataSeries = create(this.seriesIndex, this.order);
		dataSeries.seriesStyle = this.seriesStyle;
		dataSeries.colorSpec = this.colorSpec;
		dataSeries.seriesNames = this.seriesNames;
		dataSeries.values = this.values;
		dataSeries.categoryLabels = this.categoryLabels;
		return dataSeries;
	}
	
}
