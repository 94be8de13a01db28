/*
 * A text shape that carries bar direction, grouping and one boolean property; the getters default
 * to Column and Clustered when these are unset.
 */
package com.lanrobex.drawing;

public class CategoryChart extends TextShape {

	EnumPropertyValue directionProp;
	EnumPropertyValue groupingProp;
	BooleanPropertyValue extraProp;

	public CategoryChart(PresentationContext styleContext, SequenceKey key, String name) {
		super(styleContext, key, name);
	}

	public final BarDirection getDirection()
	{
		return directionProp == null ? BarDirection.Column : (BarDirection) directionProp.getEnum();
	}

	public final BarGrouping getGrouping()
	{
		return groupingProp == null ? BarGrouping.Clustered : (BarGrouping) groupingProp.getEnum();
	}

}
