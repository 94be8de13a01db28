package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a two-dimensional bar chart (AxisSeriesChart): over the value axis' gridlines, a bar per
 * value from the category axis' crossing to the value (stacked groupings: from the sum of the
 * series before it), side by side per category as gap width and overlap set them; then the axes
 * and the title.
 */
public final class BarChartView extends ChartElement3 {

	public BarChartView(RenderContext renderContext, ChartElement2 element, AxisSeriesChart chart, RenderOptions options) {
		super(renderContext, element, chart, options);
		layoutBounds();
		layoutLabels();
		layoutLegend();
	}

	@Override
	public final void invalidate() {
		super.invalidate();
		layoutBounds();
		layoutLabels();
		layoutLegend();
	}

	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
		drawGridlines(canvas);
		drawBars(canvas);
		drawAxes(canvas);
		drawTitle(canvas);
	}

	private void drawBars(Canvas canvas) {
		AxisSeriesChart chart = (AxisSeriesChart) shape;
		SeriesCollection data = chart.getGeometry();
		LabelledChart valueAxis = valueAxis();
		if (data == null || data.series == null || data.series.isEmpty() || valueAxis == null) {
			return;
		}
		double[][] values = data.getValues();
		String[] labels = data.getCategoryLabels();
		int categories = labels == null ? 0 : labels.length;
		for (double[] seriesValues : values) {
			categories = Math.max(categories, seriesValues == null ? 0 : seriesValues.length);
		}
		if (categories == 0) {
			return;
		}
		ScaleRange range = valueAxis.getRange(data);
		BaseAxis categoryAxis = categoryAxis();
		double crossing = categoryAxis == null ? 0 : categoryAxis.getValue(data);
		crossing = Math.max(range.getMinimum(), Math.min(range.getMaximum(), crossing));
		BarGrouping grouping = chart.getGrouping();
		boolean stacked = grouping == BarGrouping.Stacked || grouping == BarGrouping.PercentStacked;
		int count = values.length;
		float gap = chart.getGapWidth() / 100f;
		float overlap = stacked ? 1f : Math.max(-1f, Math.min(1f, chart.getOverlap() / 100f));
		boolean columns = columns();
		float slot = (columns ? bounds.width() : bounds.height()) / categories;
		// A category holds the bars, each overlapping the one before by its overlap, and half the
		// gap on either side.
		float bar = slot / ((stacked ? 1 : count - (count - 1) * overlap) + gap);
		// One series is coloured by category, as the legend lists its categories.
		boolean varied = count == 1;
		double[] above = new double[categories];
		double[] below = new double[categories];
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.save();
		canvas.clipRect(bounds);
		for (int ser = 0; ser < count; ser++) {
			double[] seriesValues = values[ser];
			for (int cat = 0; seriesValues != null && cat < seriesValues.length; cat++) {
				double value = seriesValues[cat];
				if (Double.isNaN(value)) {
					continue;
				}
				double from;
				double to;
				if (stacked) {
					double[] sums = value >= 0 ? above : below;
					from = sums[cat];
					to = sums[cat] + value;
					sums[cat] = to;
				} else {
					from = crossing;
					to = value;
				}
				float offset = cat * slot + gap * bar / 2f + (stacked ? 0 : ser * bar * (1 - overlap));
				float start = toPixels(from, range);
				float end = toPixels(to, range);
				float left;
				float top;
				float width;
				float height;
				if (columns) {
					left = bounds.left + offset;
					top = Math.min(start, end);
					width = bar;
					height = Math.abs(end - start);
				} else {
					left = Math.min(start, end);
					top = bounds.bottom - offset - bar;
					width = Math.abs(end - start);
					height = bar;
				}
				if (varied) {
					fillOf(paint, cat, categories, width, height);
				} else {
					fillOf(paint, ser, count, width, height);
				}
				canvas.save();
				canvas.translate(left, top);
				canvas.drawRect(0, 0, width, height, paint);
				canvas.restore();
			}
		}
		canvas.restore();
	}
}
