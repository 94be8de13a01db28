package com.lanrobex.drawing;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The paints of the spreadsheet grid: background, grid lines, headers, cell text and the
 * selection. Each method sets the given Paint up for one part of the grid.
 */
public interface PaintStyles {
	void applyWhiteFill(Paint paint);

	void applyDarkStroke(Paint paint);

	void applyGrayStroke(Paint paint);

	void applyText(Paint paint);

	void applyLightFill(Paint paint);

	void applyTranslucentStroke(Paint paint);

	void applyTranslucentFill(Paint paint);

	void applyOrangeStroke(Paint paint);

	void applyLightOrangeFill(Paint paint);

	void applyLightLine(Paint paint);

	void applyBlueGradient(Paint paint, Rect rect);

	void applyOrangeGradient(Paint paint, Rect rect);
}
