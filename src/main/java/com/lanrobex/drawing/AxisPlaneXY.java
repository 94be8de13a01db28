/*
 * Places grid lines in the plane x = 0. Ticks of the plot's axisEnd become lines from z 0 to minus
 * the scale spacing, spread over y from 0 to the scale end. Value-axis ticks become lines from y
 * at the scale end down to 0, spread over z from 0 to minus the spacing.
 */
package com.lanrobex.drawing;

public final class AxisPlaneXY extends AxisGridPlane {

	private Range scale;

	public AxisPlaneXY(Plot3DEnvironment context, PlotSource source,
			SeriesCollection axis) {
		super(context, source, axis);
		scale = context.getScale();
	}



	@Override
	protected final Axis getAxis() {
		return source.getAxisEnd();
	}

	@Override
	protected final VertexFactory makeStartFactory() {
		return new StartZFactory(0F, -scale.getSpacing());
	}

	@Override
	protected final float getSize() {
		return scale.getEnd();
	}

	@Override
	protected final Axis getOtherAxis() {
		return source.getValueAxis();
	}

	@Override
	protected final VertexFactory makeEndFactory() {
		return new EndXFactory(scale.getEnd(), 0F, 0F);
	}

	@Override
	protected final float getLength() {
		return -scale.getSpacing();
	}
}
