/*
 * Builds and draws the grid lines for two axes on one wall of a 3D chart. buildGeometry reads each
 * axis's tick values from the plot, maps them onto a span supplied by the subclass, and turns each
 * tick into a line segment through a VertexFactory. It stores the vertex buffers and resolved line
 * styles in fields, and render then draws whichever buffers exist with GL_LINES. Subclasses choose
 * the axes, spans and factories, and so the plane the lines lie in. buildGeometry must run before
 * render for anything to appear.
 */
package com.lanrobex.drawing;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public abstract class AxisGridPlane extends GlChartElement {

	/**
	 * Each buffer stays null, and its count zero, for any axis or format that buildGeometry
	 * skipped; render tests the buffer for null to decide whether to draw that set.
	 */
	private FloatBuffer minorBuffer;

	private FloatBuffer majorBuffer;

	private FloatBuffer otherMinorBuffer;

	private FloatBuffer otherMajorBuffer;

	private int minorCount;

	private int majorCount;

	private int otherMinorCount;

	private int otherMajorCount;

	private ElementRef minorStyle;

	private ElementRef majorStyle;

	private ElementRef otherMinorStyle;

	private ElementRef otherMajorStyle;

	private ChartEnvironment environment;

	protected PlotSource source;

	protected SeriesCollection axis;

	public AxisGridPlane(ChartEnvironment context, PlotSource source, SeriesCollection axis) {
		super(context);
		environment = context;
		this.source = source;
		this.axis = axis;
	}

	/**
	 * This axis is laid out by getSize() and makeStartFactory(). The other axis pairs with
	 * getLength() and makeEndFactory().
	 */
	protected abstract Axis getAxis();

	protected abstract VertexFactory makeStartFactory();

	protected abstract float getSize();

	protected abstract Axis getOtherAxis();

	protected abstract VertexFactory makeEndFactory();

	protected abstract float getLength();

	@Override
	public final void buildGeometry(final GL10 gl) {
		super.buildGeometry(gl);

		Axis axis = getAxis();
		Axis otherAxis = getOtherAxis();
		
		if (axis != null) {
			// this.axis is the SeriesCollection field, not the local Axis it is shadowed by. A
			// null range means no lines for this axis.
			ScaleRange scaleRange = axis.getRange(this.axis);
			if (scaleRange != null && axis.hasLineFormat()) {

				// The line-format branch passes true, which selects major ticks, so majorBuffer
				// holds major tick lines. The label-format branch below fills minorBuffer from
				// minor ticks.
				List vertices = buildVertices(scaleRange, true, getSize(),
						makeStartFactory());

				majorBuffer = toFloatBuffer(Point3D.toArray(vertices));
				// There are two vertices per tick, so the count is twice the tick count, and
				// GL_LINES draws one segment per tick.
				majorCount = vertices.size();

				majorStyle = getAxis().resolveLine(environment.getOptions());

			}
			if (scaleRange != null && axis.hasLabelFormat()) {

				List vertices = buildVertices(scaleRange, false, getSize(),
						makeStartFactory());

				minorBuffer = toFloatBuffer(Point3D.toArray(vertices));
				minorCount = vertices.size();

				minorStyle = getAxis().resolveLabel(environment.getOptions());

			}
		}

		if (otherAxis != null) {
			ScaleRange scaleRange = otherAxis.getRange(this.axis);
			if (scaleRange != null && otherAxis.hasLineFormat()) {

				List vertices = buildVertices(scaleRange, true, this.getLength(), makeEndFactory());

				otherMajorBuffer = toFloatBuffer(Point3D.toArray(vertices));
				otherMajorCount = vertices.size();

				otherMajorStyle = this.getOtherAxis().resolveLine(environment.getOptions());

			}
			if (scaleRange != null && otherAxis.hasLabelFormat()) {

				List vertices = buildVertices(scaleRange, false, getLength(), makeEndFactory());

				otherMinorBuffer = toFloatBuffer(Point3D.toArray(vertices));
				otherMinorCount = vertices.size();

				otherMinorStyle = this.getOtherAxis().resolveLabel(environment.getOptions());

			}
		}
	}

	@Override
	public final void render(final GL10 gl) {
		// The other axis is drawn first and the first axis last, so where lines overlap, the first
		// axis's major lines end up on top. Each block sets its style, then enables the vertex
		// array only around its own draw call.
		if (otherMinorBuffer != null) {
			applyStyle(gl, otherMinorStyle, this.environment);

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			gl.glVertexPointer(3, GL10.GL_FLOAT, 0,
					otherMinorBuffer);
			gl.glDrawArrays(GL10.GL_LINES, 0, otherMinorCount);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		}
		if (otherMajorBuffer != null) {
			applyStyle(gl, otherMajorStyle, this.environment);

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			gl.glVertexPointer(3, GL10.GL_FLOAT, 0,
					otherMajorBuffer);
			gl.glDrawArrays(GL10.GL_LINES, 0, otherMajorCount);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		}
		if (minorBuffer != null) {

			applyStyle(gl, minorStyle, this.environment);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, minorBuffer);

			gl.glDrawArrays(GL10.GL_LINES, 0, minorCount);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		}
		if (majorBuffer != null) {

			applyStyle(gl, majorStyle, this.environment);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, majorBuffer);
			gl.glDrawArrays(GL10.GL_LINES, 0, majorCount);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		}
	}

	private static List buildVertices(ScaleRange axis,
			boolean labels, float coord2, VertexFactory factory) {
		final double min = axis.getMinimum();
		final double max = axis.getMaximum();
		final double range = max - min;

		final Iterator t;
		if (labels) {
		    t = axis.getMajorTicks();
		} else {
			t = axis.getMinorTicks();
		}

		final List vertices = new ArrayList();

		while (t.hasNext()) {
		    final double d = (Double) t.next();
		    // Linear map of a tick value onto 0..coord2: with min 0, max 100 and coord2 10, a tick
		    // at 25 lands at 2.5. coord2 may be negative, since some subclasses pass a negative
		    // length, which places ticks on the negative side.
		    final float coord = (float) ((d - min) / range * coord2);

		    final Point3D start = factory.startPoint(coord);
		    final Point3D end = factory.endPoint(coord);
		    vertices.add(start);
		    vertices.add(end);

		}

		return vertices;

	}
}
