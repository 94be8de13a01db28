/*
 * Places grid lines in the plane y = 0. axisStart ticks become lines from z 0 to minus the scale
 * spacing, spread over x up to the scale start. Value-axis ticks become lines from x 0 to the
 * scale start, spread over z from 0 to minus the spacing.
 */
package com.lanrobex.drawing;

public final class AxisPlaneYZ extends AxisGridPlane {

	private Range scale;

	public AxisPlaneYZ(Plot3DEnvironment context, PlotSource source,
			SeriesCollection axis) {
		super(context, source, axis);
		scale = context.getScale();
	}

	@Override
	protected final Axis getAxis() {
		return source.getAxisStart();
	}

	@Override
	protected final VertexFactory makeStartFactory() {
		return new EndZFactory(0F, -scale.getSpacing(), 0F);
	}

	@Override
	protected final float getSize() {
		return scale.getStart();
	}

	@Override
	protected final Axis getOtherAxis() {
		return source.getValueAxis();
	}

	@Override
	protected final VertexFactory makeEndFactory() {
		return new EndYFactory(0F, scale.getStart(), 0F);
	}

	@Override
	protected final float getLength() {
		return -scale.getSpacing();
	}

}
