/*
 * An axis that carries grid, line, label and title settings filled in by ValueAxisBuilder;
 * getRange builds the same category-count scale as CategoryAxis through
 * AxisScaler.createCategoryScale.
 */
package com.lanrobex.drawing;

public final class ValueAxis extends BaseAxis {

	IntPropertyValue majorGrid;
	IntPropertyValue minorGrid;
	IntPropertyValue lineStyle;
	BooleanPropertyValue labelStyle;
	EnumPropertyValue tickLabels;
	BooleanPropertyValue titleStyle2;

	protected ValueAxis(final int pos, final int reference, final AxisSide side) {
		super(pos, reference, side);
	}
	
	/**
	 * Uses lineStyle's value when set, otherwise a width of 1.
	 */
	public final int getLineWidth() {
		return ((this.lineStyle != null) ? this.lineStyle.getValue() : 1);
	}

	@Override
	public final ScaleRange getRange(final SeriesCollection data) {
		return AxisScaler.createCategoryScale(data);
	}
	
}
