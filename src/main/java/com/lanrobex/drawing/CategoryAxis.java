package com.lanrobex.drawing;

public final class CategoryAxis extends BaseAxis {

	IntValue2 majorGrid;
	IntValue2 minorGrid;

	protected CategoryAxis(final int pos, final int reference, final AxisSide side) {
		super(pos, reference, side);
	}

	@Override
	public final ScaleRange getRange(final SeriesCollection data) {
		return AxisScaler.createCategoryScale(data);
	}
	
}
