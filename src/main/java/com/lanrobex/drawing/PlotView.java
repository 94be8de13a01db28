package com.lanrobex.drawing;

import android.graphics.RectF;

/**
 * The plot area of a two-dimensional chart: maps x (categories, stepX apart) and y (values) from
 * their ranges onto its box, y upwards.
 */
public final class PlotView {

	public double stepX = 1;

	private final RectF bounds;

	private final double minX;

	private final double maxX;

	private final double minY;

	private final double maxY;

	public PlotView(RectF bounds, double minX, double maxX, double minY, double maxY) {
		this.bounds = bounds;
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	public final double getMinX() {
		return minX;
	}

	public final double getMaxX() {
		return maxX;
	}

	public final float toScreenX(double x) {
		return maxX == minX ? bounds.left : (float) (bounds.left + (x - minX) / (maxX - minX) * bounds.width());
	}

	public final float toScreenY(double y) {
		return maxY == minY ? bounds.bottom : (float) (bounds.bottom - (y - minY) / (maxY - minY) * bounds.height());
	}

	public final float getBottom() {
		return bounds.bottom;
	}

	public final RectF getBounds() {
		return bounds;
	}
}
