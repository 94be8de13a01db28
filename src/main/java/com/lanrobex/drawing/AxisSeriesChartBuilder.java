/*
 * Creates an AxisSeriesChart through createShape. buildAxisSeriesChart then copies gap width,
 * overlap, both axis ids and the neighbour charts onto it, after the category fields have been
 * set.
 */
package com.lanrobex.drawing;

public final class AxisSeriesChartBuilder extends CategoryChartBuilder {

	public IntPropertyValue gapWidthProp;
	public IntPropertyValue overlapProp;
	public IntPropertyValue axisProp;
	public IntPropertyValue firstAxisIdProp;

	public AxisSeriesChart rightChart;
	private AxisSeriesChart leftChart;

	public AxisSeriesChartBuilder(SequenceKey key, String entityName) {
		super(key, entityName);
	}

	@Override
	protected final Shape createShape(PresentationContext styleContext, SequenceKey key, String name) {
		return new AxisSeriesChart(styleContext, key, name);
	}

	public final AxisSeriesChartBuilder setLeftChart(AxisSeriesChart leftChart)
	{
		this.leftChart = leftChart;
		return this;
	}

	public final AxisSeriesChart buildAxisSeriesChart(PresentationContext styleContext)
	{
		// The cast expects the shape that createShape made.
		AxisSeriesChart result = (AxisSeriesChart) super.buildChart(styleContext);
		result.gapWidthProp = gapWidthProp;
		result.overlapProp = overlapProp;
		// The builder's axisProp becomes the chart's first axis id and its firstAxisIdProp becomes
		// the second, so the field names cross over.
		result.firstAxisIdProp = axisProp;
		result.secondAxisIdProp = firstAxisIdProp;
		result.leftChart = leftChart;
		result.rightChart = rightChart;
		return result;
	}

	/**
	 * Overriding buildChart means the inherited create also runs the extra copy step.
	 */
	@Override
	public final CategoryChart buildChart(PresentationContext styleContext)
	{
		return buildAxisSeriesChart(styleContext);
	}
}
