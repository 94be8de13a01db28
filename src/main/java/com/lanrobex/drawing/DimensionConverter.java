/*
 * Converts between screen pixels and the sheet's size units, using the display's scaledDensity
 * times a zoom percentage that starts at 75.
 */
package com.lanrobex.drawing;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DimensionConverter {
	private DisplayMetrics displayMetrics;

	private float scale;

	public DimensionConverter(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		scale = displayMetrics.scaledDensity;
		// setZoom rebuilds scale from scaledDensity, so displayMetrics must already be filled in
		// here.
		setZoom(75);
	}

	public final int pixelsToTwips(int pixelSize) {
		// Halves, divides by scale, truncates, then multiplies by 20: with scale 2.0, 100 px gives
		// 50 / 2 = 25, then 500.
		return ((int) ((pixelSize >> 1) / scale)) * 20;
	}

	public final int twipsToPixels(int twipsSize) {
		return (int) ((twipsSize << 1) * scale);
	}

	public final int roundTwipsToPixels(int twipsSize) {
		// Divides by 20, rounding half up, before converting: 30 becomes 2 and 29 becomes 1.
		return twipsToPixels((twipsSize + 10) / 20);
	}

	public final void setZoom(int zoom) {
		scale = displayMetrics.scaledDensity * zoom / 100f;
	}
}
