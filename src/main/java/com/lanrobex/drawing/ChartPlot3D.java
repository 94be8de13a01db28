/*
 * Base for 3D plots. It owns three axis-grid walls built from the plot's data set and its
 * getPlot() source, and runs their buildGeometry, render and release alongside its own.
 */
package com.lanrobex.drawing;

import javax.microedition.khronos.opengles.GL10;

public abstract class ChartPlot3D extends GlChartElement {

	private AxisPlaneXY wallXZ;

	private AxisPlaneXZ wallYZ;

	private AxisPlaneYZ wallXY;

	SeriesCollection dataSet;

	public ChartPlot3D(Plot3DEnvironment context, SeriesCollection dataSet) {
		super(context);
		this.dataSet = dataSet;

		wallXZ = new AxisPlaneXY(context, getPlot(), dataSet);
		wallYZ = new AxisPlaneXZ(context, getPlot(), dataSet);
		wallXY = new AxisPlaneYZ(context, getPlot(), dataSet);

	}

	@Override
	public void buildGeometry(final GL10 gl) {
		super.buildGeometry(gl);

		wallXZ.buildGeometry(gl);
		wallYZ.buildGeometry(gl);
		wallXY.buildGeometry(gl);

	}

	@Override
	public void render(final GL10 gl) {
		wallXY.render(gl);
		wallYZ.render(gl);
		wallXZ.render(gl);

	}

	@Override
	public void release() {
		wallXZ.release();
		wallYZ.release();
		wallXY.release();

		super.release();
	}

	/**
	 * Called from this constructor before subclass fields are assigned, so an implementation must
	 * not rely on them.
	 */
	protected abstract PlotSource getPlot();

}
