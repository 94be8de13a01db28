/*
 * Draws a string inside a Rect, either centred or against its top-left corner, by turning box
 * positions into the baselines that Canvas.drawText expects.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * For Text position calculation
 *
 */
public final class TextDrawing {
	private static Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

	public static void drawCenteredText(Canvas canvas, Paint paint, String text, Rect box) {
		int textWidth = (int) (0.5 + paint.measureText(text));
		paint.getFontMetricsInt(fontMetrics);
		int textHeight = fontMetrics.descent - fontMetrics.ascent;
		// Example: a 100 × 30 box and text 40 wide with ascent −12 and descent 4 give dx = 31 and
		// dy = 8 + 12 = 20 below box.top; a negative offset clamps to 0.
		int dx = (box.width() - textWidth + 2) / 2;
		if (dx < 0) {
			dx = 0;
		}
		int dy = (box.height() - textHeight + 2) / 2;
		if (dy < 0) {
			dy = 0;
		}
		dy += -fontMetrics.ascent;
		canvas.drawText(text, dx + box.left, dy + box.top, paint);
	}

	public static void drawTopAlignedText(Canvas canvas, Paint paint, String text, Rect box) {
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		canvas.drawText(text, box.left, box.top - fontMetrics.ascent, paint);
	}
}
