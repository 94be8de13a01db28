/*
 * An axis whose range spans the category count, built by AxisScaler.createCategoryScale, with
 * optional grid settings that CategoryAxisBuilder fills in.
 */
package com.lanrobex.drawing;

public final class CategoryAxis extends BaseAxis {

	IntPropertyValue majorGrid;
	IntPropertyValue minorGrid;

	protected CategoryAxis(final int pos, final int reference, final AxisSide side) {
		super(pos, reference, side);
	}

	@Override
	public final ScaleRange getRange(final SeriesCollection data) {
		return AxisScaler.createCategoryScale(data);
	}
	
}
