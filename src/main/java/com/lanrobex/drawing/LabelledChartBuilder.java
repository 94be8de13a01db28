/*
 * Builds a LabelledChart and sets its major and minor units. The setters cast the builder's axis
 * to LabelledChart, so they rely on it being the axis that create makes.
 */
package com.lanrobex.drawing;

public final class LabelledChartBuilder extends Builder {

	@Override
	protected final BaseAxis create(final int axisId, final int crossAxisId, final AxisSide side) {
		return new LabelledChart(axisId, crossAxisId, side);
	}

	public LabelledChartBuilder(final int axisId, final int crossAxisId, final AxisSide side) {
		super(axisId, crossAxisId, side);
	}

	public final LabelledChartBuilder setMajorUnit(final DoubleValue majorUnit) {
		((LabelledChart) this.axis).majorUnit = majorUnit;
		return this;
	}

	public final LabelledChartBuilder setMinorUnit(final DoubleValue minorUnit) {
		((LabelledChart) this.axis).minorUnit = minorUnit;
		return this;
	}

}
