/*
 * Builds a 3D bar chart from chart data. The constructor decides which axes run along the category
 * and value directions, then computes the two opposite corners of every bar and keeps one BarBox
 * per data point. Columns put categories along x and values along y; rows swap those two. The plot
 * also serves as the PlotSource its axis walls query, and it forwards buildGeometry, render and
 * release to the walls first and then to each bar.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class BarChartPlot extends ChartPlot3D implements PlotSource {

	private List bars;

	private Axis valueAxis;

	private Axis axisStart;

	private Axis axisEnd;

	private BarPlot3DEnvironment context;

	private ChartData data;

	public BarChartPlot(BarPlot3DEnvironment context, ChartData data) {
		// The superclass stores the geometry as dataSet and creates the walls with this object as
		// their source. The walls read the axes only in buildGeometry, after this constructor has
		// assigned them.
		super(context, Preconditions.checkNotNull(data.getGeometry()));

		this.context = context;
		this.data = data;

		SeriesCollection seriesCollection = dataSet;

		Axis arg0Axis = Preconditions.checkNotNull(data.findAxisItem());
		Axis arg1Axis = Preconditions.checkNotNull(data.findSeriesItem());
		Axis argumentAxis = data.findSeriesEntry();

		// determine if bars should be vertical or horizontal
		if (data.getDirection() == BarDirection.Column) {
			// columns (aka vertical bars)
			axisStart = arg0Axis;
			axisEnd = arg1Axis;
		} else {
			// rows (aka horizontal bars)
			axisStart = arg1Axis;
			axisEnd = arg0Axis;
		}
		// This axis is not null-checked; AxisGridPlane skips a null other axis.
		valueAxis = argumentAxis;

		data.getGrouping();

		bars = new ArrayList();

		double[][] values = seriesCollection.getValues();

		ScaleRange arg1Range = arg1Axis.getRange(seriesCollection);
		double arg1Max = arg1Range.getMaximum();
		double arg1Min = arg1Range.getMinimum();
		// A value v maps to (v - arg1Min) / spread times the span, which is style.getEnd() for
		// columns and style.getStart() for rows.
		double spread = arg1Max - arg1Min;

		PlotMetrics metrics = context.getMetrics();
		PlotStyle style = context.getPlotStyle();

		final int categoryCount = metrics.getWidth();
		int series = metrics.getHeight();

		BarGrouping grouping = data.getGrouping();

		// arg0Value is where non-stacked bars start. With an arg1 range of -50..50, span 10 and
		// arg0Value 0, the baseline is 5, a value of -20 gives a bar from 3 to 5, and 40 gives one
		// from 5 to 9.
		double arg0Value = arg0Axis.getValue(seriesCollection);

		// position where non-stacked bars start
		float baseline = (float) ((arg0Value - arg1Min) / spread
				* (data.getDirection() == BarDirection.Column ? style.getEnd() : style.getStart()));

		// Running positive and negative totals per category for stacked grouping. cat indexes
		// these arrays, so stacking needs each series to have at most metrics.getWidth() values.
		float[] posValues = new float[categoryCount];
		float[] negValues = new float[categoryCount];

		if (data.getDirection() == BarDirection.Column) {
			// columns (aka vertical bars)

			for (int ser = 0; ser < values.length; ser++) {
				double[] seriesValues = values[ser];

				for (int cat = 0; cat < seriesValues.length; cat++) {
					double value = seriesValues[cat];
					StyleRef spm = context.getOptions().getSeriesStyle(ser,
							seriesCollection.getMaxSeriesIndex());

					// thickness of one bar in category units
					float barUnits = metrics.getBarWidth() * style.getBarWidthUnits();

					float coord0;
					float coord2;
					float coord0Min;
					float coord0Max;

					switch (grouping) {
					// Clustered places series side by side in a category block of series bar
					// widths plus a gap of barUnits. With bar width units 1, bar width 0.5 and 3
					// series, category 1, series 2 starts at 0.25 + 3.5 + 2 = 5.75. Other
					// groupings share one slot per category.
					case Clustered:
						coord0 = barUnits / 2 + cat
								* (style.getBarWidthUnits() * series + barUnits)
								+ ser * style.getBarWidthUnits();
						break;

					default:
						coord0 = barUnits / 2 + cat
								* (style.getBarWidthUnits() + barUnits);
						break;
					}

					// depth offset of this series
					coord2 = barOffset(grouping, style, metrics, ser);

					switch (grouping) {

					case Stacked:
					case PercentStacked:

						// Positive values grow from the positive total and negative ones down from
						// the negative total, so mixed signs in one category stack on opposite
						// sides. PercentStacked takes the same path, with the values as given.
						if (value >= 0) {
							coord0Min = (float) ((posValues[cat] - arg1Min) / spread * style.getEnd());
							coord0Max = (float) ((posValues[cat] + value - arg1Min) / spread * style.getEnd());
							posValues[cat] += value;
						} else {
							coord0Min = (float) ((negValues[cat] + value - arg1Min) / spread * style.getEnd());
							coord0Max = (float) ((negValues[cat] - arg1Min) / spread * style.getEnd());
							negValues[cat] += value;
						}
						break;
					default:
						// Values at or above arg0Value run from the baseline to the value; lower
						// values run from the value to the baseline.
						if (value >= arg0Value) {
							coord0Max = (float) ((value - arg1Min) / spread * style.getEnd());
							coord0Min = baseline;
						} else {
							coord0Max = baseline;
							coord0Min = (float) ((value - arg1Min) / spread * style.getEnd());
						}
					}

					// p1 is one bar width further along the category and one bar depth further
					// back along -z.
					final Point3D p0 = new Point3D(coord0, coord0Min, coord2);
					final Point3D p1 = new Point3D(coord0 + style.getBarWidthUnits(),
							coord0Max, coord2 - style.getBarDepth());
					bars.add(new BarBox(context, spm, p0, p1));
				}
			}
		} else {
			// rows (aka horizontal bars)

			for (int ser = 0; ser < values.length; ser++) {
				double[] seriesValues = values[ser];

				for (int cat = 0; cat < seriesValues.length; cat++) {
					double value = seriesValues[cat];
					StyleRef spm = context.getOptions().getSeriesStyle(ser,
							seriesCollection.getMaxSeriesIndex());

					// thickness of one bar in category units
					float barUnits = metrics.getBarWidth() * style.getBarWidthUnits();

					float coord0;
					float coord2;
					float coord0Min;
					float coord0Max;

					switch (grouping) {
					case Clustered:
						coord0 = barUnits / 2 + cat
								* (style.getBarWidthUnits() * series + barUnits)
								+ ser * style.getBarWidthUnits();
						break;

					default:
						coord0 = barUnits / 2 + cat
								* (style.getBarWidthUnits() + barUnits);
						break;
					}

					// depth offset of this series
					coord2 = barOffset(grouping, style, metrics, ser);

					switch (grouping) {

					case Stacked:
					case PercentStacked:

						if (value >= 0) {
							coord0Min = (float) ((posValues[cat] - arg1Min) / spread * style.getStart());
							coord0Max = (float) ((posValues[cat] + value - arg1Min) / spread * style.getStart());
							posValues[cat] += value;
						} else {
							coord0Min = (float) ((negValues[cat] + value - arg1Min) / spread * style.getStart());
							coord0Max = (float) ((negValues[cat] - arg1Min) / spread * style.getStart());
							negValues[cat] += value;
						}
						break;
					default:
						if (value >= arg0Value) {
							coord0Max = (float) ((value - arg1Min) / spread * style.getStart());
							coord0Min = baseline;
						} else {
							coord0Max = baseline;
							coord0Min = (float) ((value - arg1Min) / spread * style.getStart());
						}
					}

					// Rows swap the roles: the value runs along x and the category along y.
					final Point3D p0 = new Point3D(coord0Min, coord0, coord2);
					final Point3D p1 = new Point3D(coord0Max,
							coord0 + style.getBarWidthUnits(), coord2 - style.getBarDepth());
					bars.add(new BarBox(context, spm, p0, p1));
				}
			}
		}
	}

	/**
	 * Standard grouping puts each series one bar depth plus a gap further back. With bar spacing
	 * 0.5 and depth 1 the gap is 0.5, so series 2 sits at -(0.25 + 1.5 * 2) = -3.25. Other
	 * groupings keep every series at -0.25 for these numbers.
	 */
	private static float barOffset(BarGrouping grouping, PlotStyle style,
			PlotMetrics metrics, int seriesIndex) {
		// thickness of one bar in series units
		final float barUnits = metrics.getBarSpacing() * style.getBarDepth();

		switch (grouping) {
	        case Standard:
	            return -((barUnits * 0.5F) + ((style.getBarDepth() + barUnits) * seriesIndex));

	        default:
	            return -(barUnits * 0.5F);
	    }

	}

	@Override
	public final void buildGeometry(final GL10 gl) {
		super.buildGeometry(gl);

		for (ChartShape barBox : ((Iterable<ChartShape>) bars)) {
			barBox.buildGeometry(gl);
		}

	}

	@Override
	public final void render(final GL10 gl) {
		super.render(gl);

		// Walls are drawn by super.render before culling is turned on. Culling is enabled only
		// around the bars and switched off afterward, so later drawing keeps both faces.
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);
		for (ChartShape barBox : ((Iterable<ChartShape>) bars)) {
			barBox.render(gl);
		}
		gl.glDisable(GL10.GL_CULL_FACE);
	}

	@Override
	public final void release() {
		for (ChartShape bar : ((Iterable<ChartShape>) bars)) {
			bar.release();
		}

		super.release();
	}

	@Override
	protected final PlotSource getPlot() {
		return this;
	}

	@Override
	public final Axis getAxisStart() {
		return axisStart;
	}

	@Override
	public final Axis getAxisEnd() {
		return axisEnd;
	}

	@Override
	public final Axis getValueAxis() {
		return valueAxis;
	}

}
