/*
 * Builds ChartData charts. createShape supplies the instance. buildShape3DChart copies the gap
 * width, overlap, shape and three axis ids onto it after the category fields, and overriding
 * buildChart routes create through that copy.
 */
package com.lanrobex.drawing;

public final class Shape3DChartBuilder extends CategoryChartBuilder {

	public IntPropertyValue gapWidthProp;
	public IntPropertyValue overlapProp;
	public EnumPropertyValue shapeProp;
	public IntPropertyValue firstAxisProp;
	public IntPropertyValue secondAxisProp;
	public IntPropertyValue thirdAxisProp;

	public Shape3DChartBuilder(SequenceKey key, String entityName) {
		super(key, entityName);
	}

	@Override
	protected final Shape createShape(PresentationContext styleContext, SequenceKey key, String name) {
		return new ChartData(styleContext, key, name);
	}

	public final ChartData buildShape3DChart(PresentationContext styleContext)
	{
		ChartData result = (ChartData) super.buildChart(styleContext);
		result.gapWidthProp = gapWidthProp;
		result.overlapProp = overlapProp;
		result.shapeProp = shapeProp;
		result.firstAxisProp = firstAxisProp;
		result.secondAxisProp = secondAxisProp;
		// thirdAxisProp may stay null; ChartData's axis searches check it for null, but they do
		// not check the first two ids.
		result.thirdAxisProp = thirdAxisProp;
		return result;
	}

	@Override
	public final CategoryChart buildChart(PresentationContext styleContext)
	{
		return buildShape3DChart(styleContext);
	}
}
