package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws pieces of slide text and their strike-through rules on canvas with the current run's
 * formatting (fontMetrics).
 */
public final class TextRenderer {

	public final RunMetrics fontMetrics;

	public Canvas canvas;

	public TextRenderer(RunMetrics fontMetrics) {
		this.fontMetrics = fontMetrics;
	}

	/**
	 * Draws text[start, end) with its baseline at y.
	 */
	public final void draw(CharSequence text, int start, int end, float x, float y) {
		CharSequence shown = fontMetrics.transform(text);
		canvas.drawText(shown, start, end, x, y - fontMetrics.getBaselineShift(), fontMetrics.getPaint());
	}

	/**
	 * The strike-through rule(s) over width from x, for the text on baseline y.
	 */
	public final void drawRule(float width, float x, float y) {
		Paint paint = new Paint(fontMetrics.getPaint());
		paint.setStyle(Paint.Style.STROKE);
		float thickness = Math.max(1F, paint.getTextSize() / 18F);
		paint.setStrokeWidth(thickness);
		float middle = y - fontMetrics.getBaselineShift() - fontMetrics.getAscent() * 0.3F;
		if (fontMetrics.getBorderKind() == BorderKind.Double) {
			canvas.drawLine(x, middle - thickness, x + width, middle - thickness, paint);
			canvas.drawLine(x, middle + thickness, x + width, middle + thickness, paint);
		} else {
			canvas.drawLine(x, middle, x + width, middle, paint);
		}
	}
}
