/*
 * Configures a shared Paint for each drawing role of the sheet view. Most methods clear the flags,
 * which drops anti-aliasing, and the shader before setting a style and an ARGB colour, so nothing
 * carries over from the Paint's previous use. applyText turns anti-aliasing on instead. The two
 * gradient methods install a vertical LinearGradient spanning a given Rect instead of setting a
 * colour.
 */
package com.lanrobex.drawing;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

public final class ExcelPaintStyle implements PaintStyles {
	private DimensionConverter metrics;

	public ExcelPaintStyle(DimensionConverter metrics) {
		this.metrics = metrics;
	}

	@Override
	public final void applyWhiteFill(Paint paint) {
		paint.setFlags(0);
		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(android.graphics.Color.WHITE);
	}

	@Override
	public final void applyDarkStroke(Paint paint) {
		paint.setFlags(0);
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xff646464);
	}

	@Override
	public final void applyGrayStroke(Paint paint) {
		paint.setFlags(0);
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xffb1b5ba);
	}

	@Override
	public final void applyText(Paint paint) {
		// Leaves the style untouched and sets the flags last, so anti-aliasing is the only flag
		// on. The text size is metrics.twipsToPixels(10), for example 10 × 2 × 2.0 = 40 px at
		// scale 2.0.
		paint.setShader(null);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(metrics.twipsToPixels(10));
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(0xff363636);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public final void applyLightFill(Paint paint) {
		paint.setFlags(0);
		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffdfe3e8);
	}

	@Override
	public final void applyTranslucentStroke(Paint paint) {
		paint.setFlags(0);
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		// An alpha byte of 0xd0 leaves this stroke slightly see-through; the translucent fill
		// below uses 0x80, about half opacity.
		paint.setColor(0xd09eb6ce);
	}

	@Override
	public final void applyTranslucentFill(Paint paint) {
		paint.setFlags(0);
		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x80cfd4e9);
	}

	@Override
	public final void applyOrangeStroke(Paint paint) {
		paint.setFlags(0);
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xfff29536);
	}

	@Override
	public final void applyLightOrangeFill(Paint paint) {
		paint.setFlags(0);
		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffffd58d);
	}

	@Override
	public final void applyLightLine(Paint paint) {
		// Sets no style, so the Paint keeps whichever style the previous apply call left.
		paint.setFlags(0);
		paint.setShader(null);
		paint.setColor(0xffd0d7e5);
	}

	@Override
	public final void applyBlueGradient(Paint paint, Rect rect) {
		paint.setFlags(0);
		// Both x coordinates equal rect.left, so the colour changes only from top to bottom, and
		// REPEAT restarts the gradient past rect.bottom. The shader supplies the colours, so none
		// is set.
		paint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, 0xfff9fcfd, 0xffd3dbe9, Shader.TileMode.REPEAT));
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public final void applyOrangeGradient(Paint paint, Rect rect) {
		paint.setFlags(0);
		paint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, 0xfff9d99f, 0xfff1c15f, Shader.TileMode.REPEAT));
		paint.setStyle(Paint.Style.FILL);
	}

}
