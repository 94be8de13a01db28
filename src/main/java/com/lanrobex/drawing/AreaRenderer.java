/*
 * Fills the area under a series, or between two bounds taken from band or range lists, by sampling
 * x from the view's minimum to its maximum in steps of stepX. Each pair of consecutive defined
 * samples becomes one filled quadrilateral in screen coordinates. An undefined sample breaks the
 * run and leaves a gap in the fill. Nothing is drawn unless both series and view are set.
 */
package com.lanrobex.drawing;

import android.graphics.Path;

import java.util.ArrayList;

public final class AreaRenderer extends SeriesRenderer {

	@Override
	public final void draw(Graphics graphics) {
		if (this.series == null) {
			return;
		}
		if (this.view == null) {
			return;
		}
		double ve = this.view.getMinX();
		double vi = this.view.getMaxX();
		double step = this.view.stepX;
		double cle;
		double cli;

		float cx = 0;
		float cy = 0;
		// canConnect is true only while the previous sample was defined, so the first defined
		// sample after a gap draws nothing and only records its point.
		boolean canConnect = false;
		graphics.setColor(this.color);
		graphics.paint.setStrokeWidth(2);
		Path path = new Path();
		for (double v = ve; v <= vi; v += step) {
			if (canConnect && series.isDefined(v)) {
				cle = series.valueAt(v);

				float nx = this.view.toScreenX(v) + 0;
				float ny = this.view.toScreenY(cle);

				// The path is reused for each segment: reset drops the previous quadrilateral, so
				// each fill covers one strip from the previous x to this x, down to one pixel
				// above the view bottom.
				path.reset();
				path.moveTo(cx, cy);
				path.lineTo(nx, ny);
				path.lineTo(nx, this.view.getBottom() - 1);
				path.lineTo(cx, this.view.getBottom() - 1);
				path.lineTo(cx, cy);
				graphics.fillPath(path, this.color);
			}
			// This update runs after the fill so that cx and cy still hold the previous point
			// while the strip is built.
			if (!series.isDefined(v)) {
				canConnect = false;
			} else {
				cli = series.valueAt(v);
				cx = 0 + this.view.toScreenX(v);
				cy = this.view.toScreenY(cli);

				canConnect = true;
			}
		}
	}

	@Override
	public final void drawBand(Graphics graphics, ArrayList bands) {
		if (this.series == null) {
			return;
		}

		if (this.view == null) {
			return;
		}
		double ve = this.view.getMinX();
		double vi = this.view.getMaxX();
		double step = this.view.stepX;

		double cli;
		double cle;

		float cx = 0;
		float ctly = 0;
		float cbly = 0;

		boolean canConnect = false;
		graphics.setColor(this.color);
		graphics.paint.setStrokeWidth(2);
		Path path = new Path();
		for (double v = ve; v <= vi; v += step) {
			if (canConnect && series.isDefined(v)) {
				// Top and bottom come from the bands list, and the strip's corners run previous
				// bottom, previous top, new top, new bottom.
				cle = bandTop(v, bands, series);
				cli = bandBottom(v, bands, series);

				float nx = this.view.toScreenX(v) + 0;
				float ntly = this.view.toScreenY(cle);
				float nbly = this.view.toScreenY(cli);

				path.reset();
				path.moveTo(cx, cbly);
				path.lineTo(cx, ctly);
				path.lineTo(nx, ntly);
				path.lineTo(nx, nbly);
				path.lineTo(cx, cbly);
				graphics.fillPath(path, this.color);
			}

			if (!series.isDefined(v)) {
				canConnect = false;
			} else {
				cle = bandTop(v, bands, series);
				cli = bandBottom(v, bands, series);

				cx = 0 + this.view.toScreenX(v);
				ctly = this.view.toScreenY(cle);
				cbly = this.view.toScreenY(cli);

				canConnect = true;
			}
		}
	}

	@Override
	public final void drawRange(Graphics graphics, ArrayList ranges) {
		if (this.series == null) {
			return;
		}
		if (this.view == null) {
			return;
		}
		double ve = this.view.getMinX();
		double vi = this.view.getMaxX();
		double step = this.view.stepX;

		double cli;
		double cle;

		float cx = 0;
		float ctly = 0;
		float cbly = 0;

		boolean canConnect = false;
		graphics.setColor(this.color);
		graphics.paint.setStrokeWidth(2);
		Path path = new Path();
		for (double v = ve; !(v > vi); v += step) {
			if (canConnect && series.isDefined(v)) {
				cle = rangeTop(v, ranges, series);
				cli = rangeBottom(v, ranges, series);

				float nx = this.view.toScreenX(v) + 0;
				float ntly = this.view.toScreenY(cle);
				float nbly = this.view.toScreenY(cli);

				path.reset();
				path.moveTo(cx, cbly);
				path.lineTo(cx, ctly);
				path.lineTo(nx, ntly);
				path.lineTo(nx, nbly);
				path.lineTo(cx, cbly);
				graphics.fillPath(path, this.color);
			}

			if (!series.isDefined(v)) {
				canConnect = false;
			} else {
				cle = rangeTop(v, ranges, series);
				cli = rangeBottom(v, ranges, series);

				cx = 0 + this.view.toScreenX(v);
				ctly = this.view.toScreenY(cle);
				cbly = this.view.toScreenY(cli);

				canConnect = true;
			}
		}
	}

	/**
	 * Uses one twentieth of the view bounds width, so a 400-wide view gives 20; without a view it
	 * falls back to 2.
	 */
	@Override
	public final float getBarWidth() {
		if (this.view != null) {
			return this.view.getBounds().width() / 20;
		}
		return 2;
	}
}
