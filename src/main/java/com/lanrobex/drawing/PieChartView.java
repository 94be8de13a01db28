package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a pie of pie or bar of pie chart (PieSeries, c:ofPieChart) of its first series: a pie of
 * the points the chart keeps, with one slice for the ones it splits off, facing a second pie (or a
 * stacked bar) of those at the chart's size and gap; then the title. The legend lists the points.
 */
public final class PieChartView extends ChartElement3 {

	public PieChartView(RenderContext renderContext, ChartElement2 element, PieSeries chart, RenderOptions options) {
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

	private PieSeries chart() {
		return (PieSeries) shape;
	}

	private double[] values() {
		SeriesCollection data = chart().getGeometry();
		if (data == null || data.series == null || data.series.isEmpty()) {
			return null;
		}
		return ((DataSeries) data.series.get(0)).getValues();
	}

	/**
	 * The points that go to the second plot, by the chart's split type: the last splitPos points
	 * (Position; Auto: the last third), the ones below splitPos (Value) or below splitPos percent of
	 * the whole (Percentage), or the ones it names (Custom).
	 */
	private boolean[] split(double[] values, double total) {
		boolean[] split = new boolean[values.length];
		double at = chart().getRatio();
		switch (chart().getLabelMode()) {
		case Custom:
			for (Object index : chart().getExplodedIndexes()) {
				int i = (Integer) index;
				if (i >= 0 && i < values.length) {
					split[i] = true;
				}
			}
			break;
		case Value:
			for (int i = 0; i < values.length; i++) {
				split[i] = Math.abs(values[i]) < at;
			}
			break;
		case Percentage:
			for (int i = 0; i < values.length; i++) {
				split[i] = total > 0 && Math.abs(values[i]) / total * 100 < at;
			}
			break;
		default:
			int last = chart().getLabelMode() == SizeUnitType.Auto ? Math.max(1, values.length / 3) : (int) at;
			for (int i = Math.max(0, values.length - last); i < values.length; i++) {
				split[i] = true;
			}
		}
		return split;
	}

	/**
	 * The plot area takes the pies side by side: the first as high as it fits, the gap (percent of
	 * its diameter) and the second (its size in percent; a bar a third as wide as high).
	 */
	@Override
	public final void layoutLegend() {
		super.layoutLegend();
		float second = chart().getPercentage() / 100f;
		float width = 1 + chart().getRotation() / 100f + (chart().getPieType() == ChartKind.Bar ? second / 3f : second);
		float diameter = Math.min(bounds.height(), bounds.width() / width);
		float left = bounds.centerX() - diameter * width / 2f;
		float top = bounds.centerY() - diameter / 2f;
		bounds = new RectF(left, top, left + diameter * width, top + diameter);
	}

	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
		drawPies(canvas);
		drawTitle(canvas);
	}

	private void drawPies(Canvas canvas) {
		double[] values = values();
		if (values == null || values.length == 0 || bounds.isEmpty()) {
			return;
		}
		int count = values.length;
		double total = 0;
		for (double value : values) {
			total += Double.isNaN(value) ? 0 : Math.abs(value);
		}
		if (total <= 0) {
			return;
		}
		boolean[] split = split(values, total);
		List<Integer> kept = new ArrayList<Integer>();
		List<Integer> moved = new ArrayList<Integer>();
		double other = 0;
		for (int i = 0; i < count; i++) {
			if (Double.isNaN(values[i])) {
				continue;
			}
			if (split[i]) {
				moved.add(i);
				other += Math.abs(values[i]);
			} else {
				kept.add(i);
			}
		}
		float diameter = bounds.height();
		RectF pie = moved.isEmpty()
				? new RectF(bounds.centerX() - diameter / 2f, bounds.top, bounds.centerX() + diameter / 2f, bounds.bottom)
				: new RectF(bounds.left, bounds.top, bounds.left + diameter, bounds.bottom);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The slice of the split points faces the second plot, to the right.
		float otherSweep = (float) (360 * other / total);
		float angle = otherSweep / 2f;
		for (int i : kept) {
			float sweep = (float) (360 * Math.abs(values[i]) / total);
			slice(canvas, paint, pie, angle, sweep, i, count);
			angle += sweep;
		}
		if (moved.isEmpty()) {
			return;
		}
		slice(canvas, paint, pie, -otherSweep / 2f, otherSweep, count, count + 1);
		float size = diameter * chart().getPercentage() / 100f;
		float left = pie.right + diameter * chart().getRotation() / 100f;
		float top = bounds.centerY() - size / 2f;
		Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
		line.setStyle(Paint.Style.STROKE);
		line.setColor(0xFFA6A6A6);
		double edge = Math.toRadians(otherSweep / 2f);
		float edgeX = pie.centerX() + (float) (Math.cos(edge) * diameter / 2);
		float edgeY = (float) (Math.sin(edge) * diameter / 2);
		if (chart().getPieType() == ChartKind.Bar) {
			RectF bar = new RectF(left, top, left + size / 3f, top + size);
			float y = bar.bottom;
			for (int i : moved) {
				float height = (float) (size * Math.abs(values[i]) / other);
				fillOf(paint, i, count, bar.width(), height);
				canvas.save();
				canvas.translate(bar.left, y - height);
				canvas.drawRect(0, 0, bar.width(), height, paint);
				canvas.restore();
				y -= height;
			}
			canvas.drawLine(edgeX, pie.centerY() - edgeY, bar.left, bar.top, line);
			canvas.drawLine(edgeX, pie.centerY() + edgeY, bar.left, bar.bottom, line);
		} else {
			RectF second = new RectF(left, top, left + size, top + size);
			float start = 180;
			for (int i : moved) {
				float sweep = (float) (360 * Math.abs(values[i]) / other);
				slice(canvas, paint, second, start, sweep, i, count);
				start += sweep;
			}
			canvas.drawLine(edgeX, pie.centerY() - edgeY, second.centerX(), second.top, line);
			canvas.drawLine(edgeX, pie.centerY() + edgeY, second.centerX(), second.bottom, line);
		}
	}

	/**
	 * A slice of the pie in oval from start, clockwise over sweep degrees, in the fill of point
	 * index of count.
	 */
	private void slice(Canvas canvas, Paint paint, RectF oval, float start, float sweep, int index, int count) {
		fillOf(paint, index, count, oval.width(), oval.height());
		canvas.save();
		canvas.translate(oval.left, oval.top);
		canvas.drawArc(new RectF(0, 0, oval.width(), oval.height()), start, sweep, true, paint);
		canvas.restore();
	}
}
