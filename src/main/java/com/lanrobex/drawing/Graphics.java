package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The canvas a SeriesRenderer draws on, with the paint it draws with.
 */
public final class Graphics {

	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Canvas canvas;

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
	}

	public final void setColor(int color) {
		paint.setColor(color);
	}

	/**
	 * Fills the path in color, with the paint's other settings.
	 */
	public final void fillPath(Path path, int color) {
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawPath(path, paint);
		paint.setStyle(style);
	}
}
