package com.lanrobex.drawing;

import android.graphics.Path;

import java.util.ArrayList;

public final class AreaRenderer extends SeriesRenderer {

	@Override
	public final void draw(Graphics paramGr) {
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
		boolean canConnect = false;
		paramGr.setColor(this.color);
		paramGr.paint.setStrokeWidth(2);
		Path path = new Path();
		for (double v = ve; v <= vi; v += step) {
			if (canConnect && series.isDefined(v)) {
				cle = series.valueAt(v);

				float nx = this.view.toScreenX(v) + 0;
				float ny = this.view.toScreenY(cle);

				path.reset();
				path.moveTo(cx, cy);
				path.lineTo(nx, ny);
				path.lineTo(nx, this.view.getBottom() - 1);
				path.lineTo(cx, this.view.getBottom() - 1);
				path.lineTo(cx, cy);
				paramGr.fillPath(path, this.color);
			}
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
	public final void drawBand(Graphics paramGr, ArrayList paramBands) {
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
		paramGr.setColor(this.color);
		paramGr.paint.setStrokeWidth(2);
		Path path = new Path();
		for (double v = ve; v <= vi; v += step) {
			if (canConnect && series.isDefined(v)) {
				cle = bandTop(v, paramBands, series);
				cli = bandBottom(v, paramBands, series);

				float nx = this.view.toScreenX(v) + 0;
				float ntly = this.view.toScreenY(cle);
				float nbly = this.view.toScreenY(cli);

				path.reset();
				path.moveTo(cx, cbly);
				path.lineTo(cx, ctly);
				path.lineTo(nx, ntly);
				path.lineTo(nx, nbly);
				path.lineTo(cx, cbly);
				paramGr.fillPath(path, this.color);
			}

			if (!series.isDefined(v)) {
				canConnect = false;
			} else {
				cle = bandTop(v, paramBands, series);
				cli = bandBottom(v, paramBands, series);

				cx = 0 + this.view.toScreenX(v);
				ctly = this.view.toScreenY(cle);
				cbly = this.view.toScreenY(cli);

				canConnect = true;
			}
		}
	}

	@Override
	public final void drawRange(Graphics paramGr, ArrayList paramRanges) {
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
		paramGr.setColor(this.color);
		paramGr.paint.setStrokeWidth(2);
		Path path = new Path();
		for (double v = ve; !(v > vi); v += step) {
			if (canConnect && series.isDefined(v)) {
				cle = rangeTop(v, paramRanges, series);
				cli = rangeBottom(v, paramRanges, series);

				float nx = this.view.toScreenX(v) + 0;
				float ntly = this.view.toScreenY(cle);
				float nbly = this.view.toScreenY(cli);

				path.reset();
				path.moveTo(cx, cbly);
				path.lineTo(cx, ctly);
				path.lineTo(nx, ntly);
				path.lineTo(nx, nbly);
				path.lineTo(cx, cbly);
				paramGr.fillPath(path, this.color);
			}

			if (!series.isDefined(v)) {
				canConnect = false;
			} else {
				cle = rangeTop(v, paramRanges, series);
				cli = rangeBottom(v, paramRanges, series);

				cx = 0 + this.view.toScreenX(v);
				ctly = this.view.toScreenY(cle);
				cbly = this.view.toScreenY(cli);

				canConnect = true;
			}
		}
	}

	@Override
	public final float getBarWidth() {
		if (this.view != null) {
			return this.view.getBounds().width() / 20;
		}
		return 2;
	}
}
