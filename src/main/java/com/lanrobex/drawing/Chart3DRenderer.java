/*
 * OpenGL ES renderer for a 3D bar chart. The constructor reads the gap, overlap and data counts
 * from ChartData. onSurfaceChanged computes the slot width, bar width and scene depth from the
 * view size, sets a perspective camera and builds the BarChartPlot. onDrawFrame renders that plot,
 * so it needs onSurfaceChanged to have run first. The getters expose the computed sizes to the
 * ViewportController, which receives this object.
 */
package com.lanrobex.drawing;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

public final class Chart3DRenderer extends AbstractBarChartStyle implements PlotMetrics,
		PlotStyle {

	private BarChartPlot scene;

	private ChartData chart;

	private int seriesCount;
	private int categoryCount;

	private float contentWidth;
	private float contentHeight;
	private int viewWidth;
	private int viewHeight;
	private float totalDepth;

	private float slotWidth;

	private float barWidth;
	private float overlapRatio;
	private float gapRatio;

	private BarPlot3DEnvironment camera;

	public Chart3DRenderer(ChartData chart, ChartEnvironment environment) {
		super(chart);
		this.chart = chart;

		// This renderer is passed twice, as PlotMetrics and as PlotStyle, so the controller reads
		// the sizes through the getters below.
		camera = new ViewportController(environment, this, this);

		// Percentages become ratios: overlap 0 gives 0.0 and gap width 150 gives 1.5.
		overlapRatio = (float) this.chart.getOverlap() / 100.0f;
		gapRatio = (float) this.chart.getGapWidth() / 100.0f;

		SeriesCollection data = this.chart.getGeometry();
		seriesCount = data.series.size();
		categoryCount = data.getCategoryLabels().length;
	}

	@Override
	public final void onSurfaceCreated(GL10 gl) {

		gl.glClearColor(1, 1, 1, 0);
		gl.glShadeModel(GL10.GL_SMOOTH);

		gl.glClearDepthf(1.0f);
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
				GL10.GL_DONT_CARE);
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		viewWidth = width;
		viewHeight = height;

		BarDirection dir = this.chart.getDirection();
		BarGrouping grp = this.chart.getGrouping();

		contentWidth = viewWidth;
		contentHeight = viewHeight;

		// Recompute dimensions.
		if (dir == BarDirection.Column) {
			// Columns divide the width and bars divide the height; 800 px over 4 categories gives
			// 200.
			slotWidth = contentWidth / (float) categoryCount;
		} else {
			slotWidth = contentHeight / (float) categoryCount;
		}

		// Standard and stacked groupings fit one bar plus a gap per slot: 200 / (1 + 1.5) = 80.
		// The other groupings place the series side by side: with 3 series, 200 / (3 + 1.5) ≈
		// 44.4.
		if (grp == BarGrouping.Standard ||
				grp == BarGrouping.Stacked ||
        grp == BarGrouping.PercentStacked) {
			slotWidth /= gapRatio + 1.0f;
		} else {
			slotWidth /= (float) seriesCount + gapRatio;
		}

		barWidth = scale * slotWidth;

		// Calculate the size of the space beyond the nearplane where the scene can exist.
		// Standard series get placed one behind another, every other grouping uses a single row.
    if (grp == BarGrouping.Standard) {
			// With 3 series, a bar width of 80 and overlap 0, the depth is 240; other groupings
			// give 80.
			totalDepth = barWidth * (float) seriesCount * (1.0f + overlapRatio);
		} else {
			totalDepth = barWidth * (1.0f + overlapRatio);
		}

		// Set up a perspective projection looking at the centre of the viewport.
		gl.glViewport(0, 0, viewWidth, viewHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		float x = viewWidth / 2.0f;
		float y = viewHeight / 2.0f;

		// halfBarWidth serves as the vertical field of view in degrees. At this distance half the
		// view height fills half that angle: a height of 600 with 15 degrees gives 300 / tan(7.5°)
		// ≈ 2279.
		float nearPlane = (float) (y / Math.tan(Math
				.toRadians(this.halfBarWidth / 2.0f)));
		float farPlane = totalDepth + nearPlane;

		// Both clip planes are widened by 10 units so that geometry exactly at the near plane or
		// at full depth is not clipped.
		GLU
				.gluPerspective(gl, this.halfBarWidth,
						(float) width / (float) height, nearPlane - 10.0f, farPlane +
								10.0f);
		// The eye sits at nearPlane above the viewport centre and looks toward z = 0, so the z = 0
		// plane spans the viewport.
		GLU.gluLookAt(gl, x, y, nearPlane, x, y, 0.0f, 0.0f, 1.0f, 0.0f);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		// Rebuilt on every size change; scene starts null, so onDrawFrame needs this step to have
		// run once.
		scene = new BarChartPlot(camera, this.chart);
		scene.buildGeometry(gl);
	}

	@Override
	public final void onDrawFrame(GL10 gl) {

		// Clear the buffers and reset the modelview matrix
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT
				| GL10.GL_DEPTH_BUFFER_BIT);
		gl.glClearDepthf(1.0f);
		gl.glLoadIdentity();

		scene.render(gl);

		gl.glDisable(GL10.GL_LIGHTING);
	}

	/**
	 * The PlotMetrics getters return content width as start, content height as end and total depth
	 * as spacing.
	 */
	@Override
	public final float getStart() {
		return this.contentWidth;
	}

	@Override
	public final float getEnd() {
		return this.contentHeight;
	}

	@Override
	public final float getSpacing() {
		return this.totalDepth;
	}

	@Override
	public final int getWidth() {
		return this.categoryCount;
	}

	@Override
	public final int getHeight() {
		return this.seriesCount;
	}

	@Override
	public final float getBarWidthUnits() {
		return this.slotWidth;
	}

	@Override
	public final float getBarDepth() {
		return barWidth;
	}

	/**
	 * Returns the gap ratio, and getBarSpacing returns the overlap ratio; neither is a pixel size.
	 */
	@Override
	public final float getBarWidth() {
		return gapRatio;
	}

	@Override
	public final float getBarSpacing() {
		return overlapRatio;
	}

}
