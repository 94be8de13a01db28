/*
 * A bar chart tied to two axis ids and to optional left and right neighbour charts.
 * AxisSeriesChartBuilder fills in all of its fields. The getters supply defaults for gap width and
 * overlap. The two search methods scan inherited lists for entries on either axis.
 */
package com.lanrobex.drawing;

import java.util.List;

public class AxisSeriesChart extends CategoryChart {

	IntPropertyValue gapWidthProp;
	IntPropertyValue overlapProp;
	IntPropertyValue firstAxisIdProp;
	IntPropertyValue secondAxisIdProp;

	AxisSeriesChart leftChart;
	AxisSeriesChart rightChart;

	public AxisSeriesChart(PresentationContext styleContext, SequenceKey key, String name) {
		super(styleContext, key, name);
	}

	/**
	 * Gap width falls back to 150 when the builder set none; overlap falls back to 0.
	 */
	public final int getGapWidth()
	{
		return gapWidthProp == null ? 150 : gapWidthProp.getValue();
	}

	public final int getOverlap()
	{
		return overlapProp == null ? 0 : overlapProp.getValue();
	}

	/**
	 * Throws when the axis id is unset. The searches below call this only inside their loops, so
	 * an empty list returns null without checking the ids.
	 */
	private int firstAxisId()
	{
		if (firstAxisIdProp == null)
			throw new RuntimeException("Axis id can't be empty");
		return firstAxisIdProp.getValue();
	}

	private int secondAxisId()
	{
		if (secondAxisIdProp == null)
			throw new RuntimeException("Axis id can't be empty");
		return secondAxisIdProp.getValue();
	}

	// Last item whose axis id matches one of this chart's axis ids, or null.
	public final LabelledChart findSeriesItem()
	{
		LabelledChart result = null;

		List<LabelledChart> items = lines;
		if (lines == null)
			return null;

		// Later matches overwrite earlier ones, so with two items on the same axis id the second
		// one is returned.
		for (LabelledChart item : items)
		{
			if (firstAxisId() == item.getAxisId() || secondAxisId() == item.getAxisId())
				result = item;
		}

		return result;
	}

	// Last item whose axis id matches one of this chart's axis ids, or null.
	public final ValueAxis findAxisItem()
	{
		ValueAxis result = null;

		List<ValueAxis> items = bullets;
		if (bullets == null)
			return null;

		for (ValueAxis item : items)
		{
			if (firstAxisId() == item.getAxisId() || secondAxisId() == item.getAxisId())
				result = item;
		}

		return result;
	}

	public final AxisSeriesChart getLeftChart()
	{
		return leftChart;
	}

	public final AxisSeriesChart getRightChart()
	{
		return rightChart;
	}

}
