/*
 * Base for single shapes drawn within a plot; it adds nothing to GlChartElement beyond its
 * constructor.
 */
package com.lanrobex.drawing;

public abstract class ChartShape extends GlChartElement

{

	public ChartShape(ChartEnvironment context)
	{
		super(context);

	}

}
