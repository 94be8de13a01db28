package com.lanrobex.drawing;

/**
 * The value axis of a chart (c:valAx): its range follows the values of the chart's series through
 * its scaling (AxisScaler), with the major and minor units it gives, if any.
 */
public final class LabelledChart extends BaseAxis {

	DoubleValue majorUnit;
	DoubleValue minorUnit;

	protected LabelledChart(final int axisId, final int crossAxisId, final AxisSide side) {
		super(axisId, crossAxisId, side);
	}

	/**
	 * Ticks at the given units, else at a round step of the values' spread; the scaling's own
	 * minimum, maximum and logarithmic base win over both.
	 */
	@Override
	public final ScaleRange getRange(final SeriesCollection data) {
		final Scale scaling = this.scale != null ? this.scale : new AxisScaler(PropertyRegistry.INSTANCE);
		if (this.majorUnit != null && this.minorUnit != null) {
			return scaling.computeRangeWithPadding(data, this.majorUnit.getValue(), this.minorUnit.getValue());
		}
		if (this.majorUnit != null) {
			return scaling.computeRangeWithMinimum(data, this.majorUnit.getValue());
		}
		return scaling.computeRange(data);
	}

}
