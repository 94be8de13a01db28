/*
 * Configures an Android Paint for stroking from inherited shape properties. It sets the cap, join,
 * miter limit, width in converted units, the line fill's paint setup, and a dash effect scaled by
 * the stroke width.
 */
package com.lanrobex.drawing;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

public final class StrokeStyler {

	private FillPainter patternPainter;

	public StrokeStyler() {
		patternPainter = FillPainter.INSTANCE;
	}

	public final void applyStroke(Paint forPaint, InheritedShapeProperties properties, ColorScheme colorScheme, float width, float height, UnitConverter converter, PresentationContext presentationContext) {
		android.graphics.Paint.Cap cap;
		// Unlisted cap or join types throw IllegalStateException; a join failure leaves the cap
		// already applied.
		switch (properties.getAlignmentType()) {
		case Flat:
			cap = android.graphics.Paint.Cap.BUTT;
			break;
		case Round:
			cap = android.graphics.Paint.Cap.ROUND;
			break;
		case Square:
			cap = android.graphics.Paint.Cap.SQUARE;
			break;
		default:
			throw new IllegalStateException();
		}
		forPaint.setStrokeCap(cap);
		android.graphics.Paint.Join join;
		switch (properties.getSpacingType()) {
		case Round:
			join = android.graphics.Paint.Join.ROUND;
			break;
		case Bevel:
			join = android.graphics.Paint.Join.BEVEL;
			break;
		case Miter:
			join = android.graphics.Paint.Join.MITER;
			break;
		default:
			throw new IllegalStateException();
		}
		forPaint.setStrokeJoin(join);
		// The count is in thousandths, e.g. 8000 gives a miter limit of 8.
		forPaint.setStrokeMiter((float) properties.getCount() / 1000F);
		float strokeWidth = converter.toPointsScaled(properties.getLevel());
		forPaint.setStrokeWidth(strokeWidth);
		Fill fill = properties.getFillStyle();
		// Solid, gradient and pattern fills each get their own FillPainter call; any other fill,
		// or none, goes to applyNone.
		if (fill != null) {
			if (SolidFill.class.isInstance(fill))
				FillPainter.applySolid(forPaint, (SolidFill) fill, colorScheme);
			else if (Gradient.class.isInstance(fill))
				patternPainter.applyGradient(forPaint, (Gradient) fill, colorScheme, width, height);
			else if (PatternFill.class.isInstance(fill))
				FillPainter.applyPattern(forPaint, (PatternFill) fill, colorScheme, presentationContext);
			else
				FillPainter.applyNone(forPaint);
		} else {
			FillPainter.applyNone(forPaint);
		}
		DashPathEffect pathEffect;
		DashPatternValue dashes = properties.getTextStyle();
		// Dash values are multiples of the stroke width, e.g. 3,1 at width 2 become 6,2; the ONE
		// and NONE patterns, matched by class, yield no effect.
		if (dashes != null && !DashPatternValue.ONE.getClass().isInstance(dashes) && !DashPatternValue.NONE.getClass().isInstance(dashes)) {
			int sourceValues[] = dashes.getValues();
			float values[] = new float[sourceValues.length];
			for (int i = 0; i != sourceValues.length; i++)
				values[i] = (float) sourceValues[i] * strokeWidth;

			pathEffect = new DashPathEffect(values, values.length);
		} else {
			pathEffect = null;
		}
		((EnumPropertyValue) properties.getProperty(1802)).getEnum();
		// With no dashes, the Paint keeps whatever path effect it already had.
		if (pathEffect != null)
			forPaint.setPathEffect(pathEffect);
	}
}
