/*
 * Abstract builder in which create delegates to buildChart. buildChart builds the base shape and
 * copies the direction, grouping and boolean properties onto it; subclasses override buildChart to
 * add their own fields.
 */
package com.lanrobex.drawing;

public abstract class CategoryChartBuilder extends TextShape.Builder {
	public EnumPropertyValue directionProp;
	public EnumPropertyValue groupingProp;
	public BooleanPropertyValue extraProp;

	public CategoryChartBuilder(SequenceKey key, String entityName) {
		super(key, entityName);
	}

	public CategoryChart buildChart(PresentationContext styleContext)
	{
		// Calls the parent create directly; calling the override below would recurse.
		CategoryChart result = (CategoryChart) super.create(styleContext);
		result.directionProp = directionProp;
		result.groupingProp = groupingProp;
		result.extraProp = extraProp;
		return result;
	}

	@Override
	public final TextShape create(PresentationContext styleContext)
	{
		return buildChart(styleContext);
	}

}
