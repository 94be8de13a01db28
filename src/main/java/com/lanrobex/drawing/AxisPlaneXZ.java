/*
 * Places grid lines in the plane z = minus the scale spacing. axisEnd ticks become lines from x 0
 * to the scale start, spread over y up to the scale end. axisStart ticks become lines from y at
 * the scale end down to 0, spread over x up to the scale start.
 */
package com.lanrobex.drawing;

public final class AxisPlaneXZ extends AxisGridPlane {

	private Range scale;

	public AxisPlaneXZ(Plot3DEnvironment context, PlotSource source, SeriesCollection collection) {
		super(context, source, collection);
		scale = context.getScale();
	}



	@Override
	protected final Axis getAxis() {
		return source.getAxisEnd();
	}

	@Override
	protected final VertexFactory makeStartFactory() {
		return new StartXFactory(0F, scale.getStart(), -scale.getSpacing());
	}

	@Override
	protected final float getSize() {
		return scale.getEnd();
	}

	@Override
	protected final Axis getOtherAxis() {
		return source.getAxisStart();
	}

	@Override
	protected final VertexFactory makeEndFactory() {
		return new StartYFactory(scale.getEnd(), 0, -scale.getSpacing());
	}

	@Override
	protected final float getLength() {
		return scale.getStart();
	}
}
