/*
 * Configures a Paint for drawing a line property. Cap, join, miter limit, pixel width and dash
 * pattern are set first, then the colour or shader by fill type, then the alpha from the fill's
 * opacity. Gradient and pattern fills go through the shared FillPainter, and solid fills go
 * through its static method. A missing fill makes the stroke transparent and skips every other
 * setting.
 */
package com.lanrobex.drawing;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.PathEffect;

public final class LinePropertyStrokeStyler {

	FillPainter fillPainter = new FillPainter();

	public final void applyStroke(Paint aux, LineProperty stroke,
			ColorContext cc, PartRegistry parts, ImageLoader imageLoader,
			float width, float height) {

		FillProperty fill = stroke.getFill();

		if (fill == null) {
			aux.setColor(Color.TRANSPARENT);
			return;
		}
		if (stroke.getCap() != null) {
			// A cap value outside the listed cases throws IllegalStateException, and so does such
			// a join value below.
			switch ((LineCap)stroke.getCap().getValue()) {
				case Flat:
					aux.setStrokeCap(Cap.BUTT);
					break;
				case Round:
					aux.setStrokeCap(Cap.ROUND);
					break;
				case Square:
					aux.setStrokeCap(Cap.SQUARE);
					break;
				default:
					throw new IllegalStateException();
			}
		}
		if (stroke.getLineJoin() != null) {
			switch ((LineJoin)stroke.getLineJoin().getValue()) {
				case Round:
					aux.setStrokeJoin(Join.ROUND);
					break;
				case Bevel:
					aux.setStrokeJoin(Join.BEVEL);
					break;
				case Miter:
					aux.setStrokeJoin(Join.MITER);
					break;
				default:
					throw new IllegalStateException();
			}
		}
		if (stroke.getLineJoinMiterLimit() != null) {
			// The miter limit is the fraction divided by 100, so 800 gives 8.
			aux.setStrokeMiter((float) (stroke.getLineJoinMiterLimit().getFraction() / 100));
		}

		// This pixel width also scales the dash lengths below.
		float emuWidth = Units.toPixels(stroke.getWidth());

		aux.setStrokeWidth(emuWidth);

		LineDashProperty dashSettings = stroke.getDash();
		PathEffect dashEffect = null;
		if (dashSettings != null) {
			// Dash kinds are matched by class, so any instance of the same class as ROUND_DOT or
			// SOLID gets no dash effect.
			if (!LineDashProperty.ROUND_DOT.getClass().isInstance(dashSettings)
					&& !LineDashProperty.SOLID.getClass().isInstance(dashSettings)) {
				if (stroke.getCap() != null
						&& ((LineCap)stroke.getCap().getValue()) == LineCap.Round
						&& LineDashProperty.SYSTEM_DOT.getClass().isInstance(
								dashSettings)) {
					// Round-capped system dots use a dash of 0.05 × width and a gap of 1.5 ×
					// width. A width of 4 gives 0.2 and 6, with phase 2.
					dashEffect = new DashPathEffect(new float[] { emuWidth
							* 0.05f, emuWidth * 1.5f }, 2);
				} else {
					// dash lengths are given in multiples of the stroke width
					int[] dashStopList = dashSettings.getDashStopList();
					float[] dashes = new float[dashStopList.length];
					for (int i = 0; i != dashStopList.length; ++i) {
						// For example, stops {3, 1} at width 2 become {6, 2}, and the array length
						// is also used as the phase.
						dashes[i] = dashStopList[i] * emuWidth;
					}
					dashEffect = new DashPathEffect(dashes, dashes.length);
				}
			}
		}
		// the compound type is read but not applied
		stroke.getCompoundType().getValue();

		// Without a dash effect the Paint keeps whatever path effect it already had.
		if (dashEffect != null) {
			aux.setPathEffect(dashEffect);
		}

		// Fill types not listed here leave the Paint's colour as it was.
		if (NoFill.class.isInstance(fill)) {

			aux.setColor(Color.TRANSPARENT);

		} else if (SolidFillProperty.class.isInstance(fill)) {

			FillPainter.paintSolid(aux, (SolidFillProperty) fill, cc);

		} else if (GradientFill.class.isInstance(fill)) {

			fillPainter.paintGradient(aux, (GradientFill) fill, cc, width,
					height);

		} else if (PatternFillProperty.class.isInstance(fill)) {

			fillPainter.paintDuotone(aux, (PatternFillProperty) fill, parts,
					imageLoader, cc);
		}

		// This runs after the fill, so it overrides any alpha the fill set. An opacity of 50 gives
		// 127.
		if (fill.getOpacity() != null) {
			aux.setAlpha((int) (255 * (fill.getOpacity().getFraction() / 100.0)));
		}

	}
}
